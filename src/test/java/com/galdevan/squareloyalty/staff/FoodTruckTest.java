/*
 * Drives the food truck screens against the backend's shared truck record. The staff test grants
 * location, answers the settings check through onActivityResult, then feeds a fix to the started
 * service's own callback and reads the result back from the backend and the logged map calls. The
 * customer tests read the same record, and any test that edits it does so under a lock on it and
 * puts it back afterward. The map is always a fake that logs calls, because Google Play services
 * are not available here.
 */
package com.galdevan.squareloyalty.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.TextView;

import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.food_truck.FoodTruckActivity;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.ManageFoodTruckActivity;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.service.FoodTruckLocationService;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * J37, J38: the staff places and live-tracks the food truck (Google Play location can't run here:
 * the fix and the settings answer are handed to the code's own callbacks); customers see it.
 */
public class FoodTruckTest extends StaffTestCase {

    @Test
    public void trackMeNowSendsTheTrucksFixesAndStopClosesIt() throws Exception {
        Customer.shared().setDeviceId("STAFF-J38");
        // Fine location is granted up front, so the tracking path does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ManageFoodTruckActivity staff = Robolectric.buildActivity(ManageFoodTruckActivity.class).setup().get();
        List<Object> map = new ArrayList<>();
        staff.onMapReady(fakeMap(map));
        // This stands for the user accepting the location settings dialog. It is what switches
        // tracking on, as the button text below shows.
        staff.onActivityResult(ManageFoodTruckActivity.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);

        Button button = staff.findViewById(R.id.btn__track_me_now);
        assertEquals("Stop track me", button.getText().toString());
        // The intent the activity started is reused to build the service, so the service runs with
        // whatever extras the screen put in it.
        Intent started = shadowOf(staff).getNextStartedService();
        assertEquals(FoodTruckLocationService.class.getName(), started.getComponent().getClassName());
        FoodTruckLocationService service = Robolectric.buildService(FoodTruckLocationService.class, started)
                .create().startCommand(0, 1).get();
        Location fix = new Location("gps");
        fix.setLatitude(40.7075);
        fix.setLongitude(-74.0113);
        // Google Play cannot deliver fixes here, so the service's own callback is taken by
        // reflection and given the fix directly.
        LocationCallback callback = ReflectionHelpers.getField(service, "mLocationCallback");
        callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // The backend stores the coordinates as strings, so the check compares "40.7075" as the
        // fix's latitude printed back, and active is "1".
        waitFor(() -> "40.7075".equals(truck("food_truck_location_latitude")) && "1".equals(truck("truck_active")));
        MarkerOptions marker = null;
        // The loop keeps the last marker added, which is the truck's most recent position.
        for (Object call : map) if (call instanceof MarkerOptions) marker = (MarkerOptions) call;
        assertEquals(fix.getLongitude(), marker.getPosition().longitude, 0);

        // Stopping must end the service itself and mark the truck inactive, yet keep the last
        // coordinates, as the longitude check shows.
        button.performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("Track me now", button.getText().toString());
        waitFor(() -> "0".equals(truck("truck_active")));
        assertEquals("-74.0113", truck("food_truck_location_longitude"));
    }

    @Test
    public void customersSeeTheClosedTruckAndItsLastUpdate() throws Exception {
        // Saving with active "0" records a closed truck, which the customer screen then shows
        // before any map is involved.
        AppApplication.getInstance().saveFoodTruckLocation(40.71, -74.01, "0");
        waitFor(() -> "0".equals(truck("truck_active")) && "40.71".equals(truck("food_truck_location_latitude")));

        FoodTruckActivity activity = Robolectric.buildActivity(FoodTruckActivity.class).setup().get();
        activity.onMapReady(fakeMap(new ArrayList<>()));
        TextView instruction = activity.findViewById(R.id.instruction);
        // The instruction text must match the backend's truck_closed field exactly, so the test
        // does not depend on a fixed wording.
        waitFor(() -> instruction.getText().toString().equals(truck("truck_closed")));
        assertEquals("Last Updated: " + truck("food_truck_location_updated_at"),
                ((TextView) activity.findViewById(R.id.last_update)).getText().toString());
    }

    @Test
    public void stopBeforeTheTruckIsOnTheMapEndsTracking() throws Exception {
        Customer.shared().setDeviceId("STAFF-J38-NOMAP");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ManageFoodTruckActivity staff = Robolectric.buildActivity(ManageFoodTruckActivity.class).setup().get();
        staff.onActivityResult(ManageFoodTruckActivity.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);
        Button button = staff.findViewById(R.id.btn__track_me_now);
        assertEquals("Stop track me", button.getText().toString());

        button.performClick();
        assertEquals("Track me now", button.getText().toString());
    }

    @Test
    public void aTruckThatCannotBeLoadedOrPlacedIsReported() throws Exception {
        // With the server unreachable, loading the truck fails and an error dialog appears, but
        // the screen still goes on to ask for the location permission.
        serverDown();
        FoodTruckActivity activity = Robolectric.buildActivity(FoodTruckActivity.class).setup().get();
        activity.onMapReady(fakeMap(new ArrayList<>()));
        waitFor(() -> dialogText().equals("Something went wrong. Please try again."));
        dialog().dismiss();
        assertEquals(FoodTruckActivity.RC_LOCATION_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);

        // An active truck with an empty latitude cannot be placed on the map, and that must
        // produce the same error dialog.
        startBackend();
        String latitude = truck("food_truck_location_latitude"), active = truck("truck_active");
        // The record is edited under the lock that truck() takes, because the backend serves it
        // from other threads.
        synchronized (backend.store.truck) {
            backend.store.truck.addProperty("truck_active", "1");
            backend.store.truck.addProperty("food_truck_location_latitude", "");
        }
        try {
            FoodTruckActivity again = Robolectric.buildActivity(FoodTruckActivity.class).setup().get();
            again.onMapReady(fakeMap(new ArrayList<>()));
            waitFor(() -> dialogText().equals("Something went wrong. Please try again."));
        } finally {
            synchronized (backend.store.truck) {
                backend.store.truck.addProperty("food_truck_location_latitude", latitude);
                backend.store.truck.addProperty("truck_active", active);
            }
        }
    }

    /**
     * Reads one truck field as a string under the record's lock; an absent field would make get
     * return null and fail here.
     */
    private static String truck(String field) {
        synchronized (backend.store.truck) {
            return backend.store.truck.get(field).getAsString();
        }
    }
}
