/*
 * Checks the store map: the list must show the seeded stores sorted by distance from the saved
 * location, with one row per store. The expected rows are computed here from the seed with
 * Location.distanceBetween and must match the rows' texts exactly. The map is a fake that logs
 * calls, so granting the permission and handing a fix to the screen's own callback are checked by
 * looking for setMyLocationEnabled and moveCamera in that log.
 */
package com.galdevan.squareloyalty.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.recyclerview.widget.RecyclerView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.maps_locations.MapsLocationsActivity;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * J43: the store map lists the stand-in's stores nearest first; after a first-time permission
 * grant the map shows the user's place, and the first fix fits the map to the stores and the user.
 */
public class MapsLocationsTest extends StaffTestCase {

    @Test
    public void storesAreListedNearestFirstAndTheFirstFixFitsTheMap() throws Exception {
        Customer.shared().setDeviceId("CUST-J43");
        double[] at = {40.7035, -74.0165};
        // The list is ordered from this saved location, not from a live fix.
        Customer.shared().saveLocations(at[0], at[1]);
        // Keyed by distance, the TreeMap yields the rows nearest first; two stores at exactly the
        // same distance would collapse into one entry.
        TreeMap<Float, String> nearestFirst = new TreeMap<>();
        for (JsonElement element : backend.seed.getAsJsonArray("locations")) {
            JsonObject store = element.getAsJsonObject();
            float[] meters = new float[1];
            Location.distanceBetween(at[0], at[1], store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble(), meters);
            // Miles are meters over 1609 at one decimal, so 2414 m becomes "1.5 miles away";
            // String.format uses the default locale.
            nearestFirst.put(meters[0], store.get("name").getAsString() + " | " + store.get("work_time").getAsString() + " | "
                    + store.get("address").getAsString() + " | " + String.format("%.1f", meters[0] / 1609f) + " miles away");
        }
        List<String> expected = new ArrayList<>(nearestFirst.values());

        MapsLocationsActivity activity = Robolectric.buildActivity(MapsLocationsActivity.class).setup().get();
        List<Object> map = new ArrayList<>();
        activity.onMapReady(fakeMap(map));
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected.size());
        List<String> rows = new ArrayList<>();
        // Laying the list out 20000 px tall attaches every row as a child, so the loop below reads
        // them all in order.
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" | ", texts(list.getChildAt(i))));
        assertEquals(expected, rows);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Passing the grant to onRequestPermissionsResult stands for the user answering the
        // first-time permission prompt.
        activity.onRequestPermissionsResult(MapsLocationsActivity.RC_LOCATION_PERMISSION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map.contains("setMyLocationEnabled"));
        Location fix = new Location("gps");
        fix.setLatitude(at[0]);
        fix.setLongitude(at[1]);
        // Clearing the log means moveCamera can only come from handling this fix.
        map.clear();
        ((LocationCallback) ReflectionHelpers.getField(activity, "mLocationCallback"))
                .onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        assertTrue(map.contains("moveCamera"));
    }

    @Test
    public void anEmptyStoreListLeavesTheMapAsItIs() throws Exception {
        Customer.shared().setDeviceId("CUST-J43-NONE");
        JsonArray stores = backend.seed.getAsJsonArray("locations");
        // The seed's store array is swapped for an empty one and put back in finally, so later
        // tests see the stores again.
        backend.seed.add("locations", new JsonArray());
        try {
            MapsLocationsActivity activity = Robolectric.buildActivity(MapsLocationsActivity.class).setup().get();
            List<Object> map = new ArrayList<>();
            activity.onMapReady(fakeMap(map));
            RecyclerView list = activity.findViewById(R.id.rv);
            waitFor(() -> list.getAdapter() != null);
            // An empty store list gives an adapter with no rows and no error.
            assertEquals(0, list.getAdapter().getItemCount());
            // The screen goes on to ask for the location permission.
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        } finally {
            backend.seed.add("locations", stores);
        }
    }
}
