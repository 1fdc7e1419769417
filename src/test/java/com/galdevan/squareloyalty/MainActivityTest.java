package com.galdevan.squareloyalty;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galdevan.squareloyalty.fragments.LoyaltyPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTheHomeScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof LoyaltyPageFragment);
        assertNotNull(activity.findViewById(R.id.arc_progress));
        assertNotNull(activity.findViewById(R.id.tv__total_visit_big));
        assertNotNull(activity.findViewById(R.id.menu_button));
    }
}
