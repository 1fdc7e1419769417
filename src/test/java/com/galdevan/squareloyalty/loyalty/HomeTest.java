/*
 * Tests MainActivity's home screen: the join prompt, menu entries that follow the login state,
 * check-ins driven by location fixes, the quick order button, and location updates across a pause.
 * Location fixes are pushed by reflection into the private MapsInjector of the fragment in
 * main_container, as locate() does. Outcomes are read from dialogs, shown texts and the star count
 * stored by the backend. The quick order test edits entries of the shared AppManager location
 * cache in place and saves the cache again before each click.
 */
package com.galdevan.squareloyalty.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;

import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.AppManager;
import com.galdevan.squareloyalty.fragments.LoyaltyPageFragment;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.categories.SquareCategoriesActivity;
import com.galdevan.squareloyalty.square.activities.events.EventListActivity;
import com.galdevan.squareloyalty.square.activities.join_loyalty.JoinLoyaltyActivity;
import com.galdevan.squareloyalty.square.activities.locations.SquareLocationsActivity;
import com.galdevan.squareloyalty.square.helper.MapsInjector;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** J1-J4: the home screen, the main menu, checking in and the quick order button. */
public class HomeTest extends LoyaltyTestCase {

    /** What the home screen shows for an account is HomeScreenTest's. */
    @Test
    public void anUnregisteredDeviceIsAskedToJoin() {
        Customer.shared().setDeviceId("HOME-1");
        MainActivity activity = home();
        // A device with no registration set up gets the phone verification prompt, and accepting
        // it opens the join screen.
        assertTrue(dialogText().startsWith("Verify your phone number"));
        yes();
        next(activity, JoinLoyaltyActivity.class);
    }

    @Test
    public void menuFollowsTheLoginStateAndOpensScreens() {
        Customer.shared().setDeviceId("MENU-1");
        MainActivity activity = home();
        assertTrue(menuTitles(activity).contains("Log In"));

        // Giving the customer a Square id and calling updateMenu replaces "Log In" with "My
        // Account" without reopening the screen.
        Customer.shared().setSquareId("SQ-MENU-1");
        activity.updateMenu();
        List<String> titles = menuTitles(activity);
        assertTrue(titles.contains("My Account"));
        assertFalse(titles.contains("Log In"));
        openMenu(activity, "Events");
        assertEquals(EventListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkingInTwiceEarnsTwoStars() throws Exception {
        account("CHECKIN-1", "+15550100002", 5);
        AppManager.setPhone("+15550100002");
        MainActivity activity = home();
        // The test waits until the screen shows the starting 5 stars, so a later 7 can only come
        // from the two check-ins.
        waitFor(() -> text(activity, R.id.tv__total_visit_big).equals("5"));

        // The scan button first asks for fine location; the fixes themselves are then delivered by
        // hand through locate().
        click(activity.findViewById(R.id.btn__scan));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        for (int i = 0; i < 2; i++) {
            // Each pass delivers a fix that the app matches to Downtown Cafe and accepts the
            // prompt. One star per check-in gives 5 + 2 = 7, both on screen and in the backend.
            locate(activity, 40.7127, -74.0059);
            waitFor(() -> dialogText().equals("Looks like you want to check in at this location? Downtown Cafe"));
            yes();
        }
        waitFor(() -> text(activity, R.id.tv__total_visit_big).equals("7"));
        assertEquals(7, backend.store.byDevice("CHECKIN-1").stars);
    }

    @Test
    public void checkInIsRefusedFarAwayAndWithoutARegisteredPhone() throws Exception {
        // The account's phone is left empty while the app holds a phone number, so the account has
        // no registered phone to check in with.
        account("CHECKIN-2", "", 5);
        AppManager.setPhone("+15550100003");
        MainActivity activity = home();

        // A fix with no location nearby gives the could-not-detect message. The second fix is
        // matched to Harbor Kiosk, but accepting it leads to phone verification instead of a
        // check-in, so the stars stay at 5.
        locate(activity, 41.0, -74.0);
        waitFor(() -> dialogText().startsWith("Sorry, we could not detect which location you are in."));
        locate(activity, 40.7033, -74.017);
        waitFor(() -> dialogText().endsWith("Harbor Kiosk"));
        yes();
        waitFor(() -> dialogText().startsWith("Verify your phone number"));
        assertEquals(5, backend.store.byDevice("CHECKIN-2").stars);
    }

    @Test
    public void quickOrderOpensTheMenuOfTheOnlyOpenLocation() throws Exception {
        Customer.shared().setDeviceId("ORDER-1");
        // Clearing the cached locations makes the home screen load them again, and two are
        // expected.
        AppManager.shared().saveLocations(null);
        MainActivity activity = home();
        waitFor(() -> AppManager.shared().squareLocations.size() == 2);

        // With two locations cached, quick order opens the location list.
        click(activity.findViewById(R.id.iv__order_now));
        assertEquals(SquareLocationsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The test does not rely on the list order: Downtown Cafe is taken from whichever index
        // holds it.
        SquareLocationEntry downtown = AppManager.shared().squareLocations.get(0);
        if (!downtown.getName().equals("Downtown Cafe")) downtown = AppManager.shared().squareLocations.get(1);
        // With a single location cached and open all day, quick order skips the location list and
        // goes straight to that location's categories.
        AppManager.shared().saveLocations(Collections.singletonList(downtown));
        hours(downtown, "00:00", "23:59");
        click(activity.findViewById(R.id.iv__order_now));
        assertEquals(SquareCategoriesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Picks the hour twelve hours from now; for example, at 15:xx, (15 + 12) % 24 = 3 gives
        // "03:00". The same value is used as both opening and closing time, so the current time
        // falls outside those hours.
        String shut = String.format("%02d:00", (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24);
        hours(downtown, shut, shut);
        // Set again: home screens of earlier tests still observe the cache and may have reset it.
        AppManager.shared().saveLocations(Collections.singletonList(downtown));
        click(activity.findViewById(R.id.iv__order_now));
        // With the only location shut, a paused-orders alert is shown and no activity is started.
        assertEquals("Mobile Orders Paused!", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFixStillAwaitedIsAskedForAgainAfterAPause() throws Exception {
        Customer.shared().setDeviceId("LOCATE-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup runs the activity through create, start and resume, so the home fragment and its
        // MapsInjector exist before the field is read.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Field field = LoyaltyPageFragment.class.getDeclaredField("mMapsInjector");
        field.setAccessible(true);
        // mMapsInjector is private, so it is read by reflection from the fragment in
        // main_container.
        MapsInjector injector = (MapsInjector) field.get(screen.get().getSupportFragmentManager().findFragmentById(R.id.main_container));
        // The settings check passed (Google Play services can't answer here): updates start.
        injector.onActivityResult(MapsInjector.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);

        // After a pause and a resume, the injector must still record in its saved state that it is
        // requesting location updates.
        screen.pause().resume();
        Bundle saved = new Bundle();
        injector.onSaveInstanceState(saved);
        assertTrue(saved.getBoolean("requesting_location_updates"));
    }

    /** Hands a location fix to the home screen's MapsInjector, as Google Play services would. */
    private static void locate(MainActivity activity, double latitude, double longitude) throws Exception {
        Field injector = LoyaltyPageFragment.class.getDeclaredField("mMapsInjector");
        injector.setAccessible(true);
        // The fix gets the caller's coordinates and the current time as its timestamp.
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        ((MapsInjector) injector.get(activity.getSupportFragmentManager().findFragmentById(R.id.main_container))).onNewLocation(location);
    }

    /**
     * Sets the same opening and closing time on all seven days, so the result does not depend on
     * today's weekday.
     */
    private static void hours(SquareLocationEntry location, String open, String close) {
        location.setMonOpen(open);
        location.setTueOpen(open);
        location.setWedOpen(open);
        location.setThuOpen(open);
        location.setFriOpen(open);
        location.setSatOpen(open);
        location.setSunOpen(open);
        location.setMonClose(close);
        location.setTueClose(close);
        location.setWedClose(close);
        location.setThuClose(close);
        location.setFriClose(close);
        location.setSatClose(close);
        location.setSunClose(close);
    }
}
