package com.galdevan.squareloyalty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.data.LocationDao;
import com.galdevan.squareloyalty.square.data.database.SquareDatabase;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.SquareLocationEntry;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen against the backend stand-in: it shows the stars, coupons, next reward and
 * E-Wallet balance the stand-in holds for the device, and caches the shop's locations and
 * categories in Room.
 */
public class HomeScreenTest extends BackendTestCase {

    @Test
    public void homeScreenShowsTheDevicesLoyaltyAndBalance() throws Exception {
        Store.Account account = backend.store.byDevice("DEMO-DEVICE-0001");
        Customer.shared().setDeviceId(account.udid);
        Customer.shared().setSquareId(account.square_id);
        int nextLimit = Integer.MAX_VALUE;
        for (JsonElement reward : backend.seed.getAsJsonArray("rewards")) {
            int stars = reward.getAsJsonObject().get("stars").getAsInt();
            if (stars > account.stars) nextLimit = Math.min(nextLimit, stars);
        }

        Activity activity = home();
        LocationDao dao = SquareDatabase.getInstance(RuntimeEnvironment.getApplication()).locationDao();
        List<String> expected = Arrays.asList(String.valueOf(account.stars), String.valueOf(account.coupons.size()),
                String.valueOf(nextLimit - account.stars), MoneyFormatter.stringForPrice(account.balance));
        List<String> seeded = new ArrayList<>();
        for (JsonElement location : backend.seed.getAsJsonArray("locations")) {
            String id = location.getAsJsonObject().get("id").getAsString();
            int categories = 0;
            for (JsonElement category : backend.seed.getAsJsonArray("categories")) {
                for (JsonElement at : category.getAsJsonObject().getAsJsonArray("location_ids")) {
                    if (at.getAsString().equals(id)) categories++;
                }
            }
            seeded.add(id + ":" + categories);
        }

        waitFor(() -> shown(activity).equals(expected) && cached(dao).equals(seeded));

        // The arc shows the stars gained towards the next reward, out of 100.
        assertEquals(Math.min(account.stars, 100),
                (int) ReflectionHelpers.getField(activity.findViewById(R.id.arc_progress), "mProgress"));
    }

    /** Stars, rewards count, stars to the next reward and E-Wallet balance as the screen shows them. */
    private static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv__total_visit_big, R.id.tv__rewards_count, R.id.tv__next_reward_remained,
                R.id.tv__virtual_balance}) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Each cached location as "id:number of its categories". Room refuses queries on the main
     * thread, which is the test's thread under Robolectric.
     */
    private static List<String> cached(LocationDao dao) throws Exception {
        FutureTask<List<String>> query = new FutureTask<>(() -> {
            List<String> cached = new ArrayList<>();
            for (SquareLocationEntry location : dao.getLocations()) {
                cached.add(location.getId() + ":" + dao.getCategories(location.getId()).size());
            }
            return cached;
        });
        new Thread(query).start();
        return query.get();
    }
}
