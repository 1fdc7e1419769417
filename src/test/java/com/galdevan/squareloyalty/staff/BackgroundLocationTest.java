/*
 * Runs the background location path without Google Play: a fix wrapped in a LocationResult extra
 * goes straight to LocationUpdatesJobIntentService, then CheckOrderQueueJobIntentService runs on
 * the saved order queue. The first must post one "Nearby" notification naming the close store and
 * stay silent when the same fix comes again. The second must write the distance in miles to the
 * order's store onto the order, and keep the order queued until its status changes.
 */
package com.galdevan.squareloyalty.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;

import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.location_updates.CheckOrderQueueJobIntentService;
import com.galdevan.squareloyalty.square.location_updates.LocationUpdatesJobIntentService;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * J44: the fixes Google Play location would deliver in the background (handed to the job services
 * as their broadcast receiver queues them) alert once near a store and tell the stand-in the
 * customer's distance to the orders waiting for pickup.
 */
public class BackgroundLocationTest extends StaffTestCase {

    @Test
    public void aFixNearAStoreAlertsOnceAndQueuedOrdersLearnTheDistance() throws Exception {
        Customer.shared().setDeviceId("CUST-J44");
        Store.Order order = new Store.Order();
        order.id = "ORD-J44";
        order.transaction_id = "TX-J44";
        order.location_id = "LOC-HARBOR";
        // The order is paid at the Harbor location, so the queue check measures against Harbor
        // even though the fix is near the first seeded store. The queue below refers to it by
        // transaction id.
        backend.store.orderPaid(order);
        Customer.shared().saveSquareOrderQueue(Collections.singletonList("TX-J44"));
        JsonObject downtown = backend.seed.getAsJsonArray("locations").get(0).getAsJsonObject();
        JsonObject harbor = backend.seed.getAsJsonArray("locations").get(1).getAsJsonObject();
        Location fix = new Location("fused");
        // 0.0005 degrees of latitude is about 55 m, so the fix sits just north of the first store
        // and the alert is expected to name it.
        fix.setLatitude(downtown.get("latitude").getAsDouble() + 0.0005);
        fix.setLongitude(downtown.get("longitude").getAsDouble());
        Intent work = new Intent().putExtra("location_result", LocationResult.create(Collections.singletonList(fix)));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ShadowNotificationManager notifications = shadowOf(manager);

        handle(LocationUpdatesJobIntentService.class, work);
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Nearby", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shown.get(0).extras.getString(Notification.EXTRA_TEXT).contains(downtown.get("name").getAsString()));
        // Clearing what is shown means the count below sees only what the repeated fix adds; zero
        // proves the alert is not raised twice.
        manager.cancelAll();
        handle(LocationUpdatesJobIntentService.class, work);
        assertEquals(0, notifications.getAllNotifications().size());

        handle(CheckOrderQueueJobIntentService.class, new Intent());
        // The expected value is the distance from the same fix to Harbor at 1609.344 m per mile;
        // the order holds it as a string, and 0.05 mile allows for rounding.
        float[] meters = new float[1];
        Location.distanceBetween(fix.getLatitude(), fix.getLongitude(), harbor.get("latitude").getAsDouble(),
                harbor.get("longitude").getAsDouble(), meters);
        assertEquals(meters[0] / 1609.344, Double.parseDouble(order.last_distance_value), 0.05);
        assertEquals(Collections.singletonList("TX-J44"), Customer.shared().getSquareOrderQueue());
        // Status 3 is what the fulfilled check box sets in the incoming orders test; with it the
        // next check drops the transaction from the queue.
        order.status = 3;
        handle(CheckOrderQueueJobIntentService.class, new Intent());
        assertEquals(0, Customer.shared().getSquareOrderQueue().size());
    }

    /** Runs one piece of work in a new instance of the job service, as the system would. */
    private static void handle(Class<? extends android.app.Service> service, Intent work) {
        // onHandleWork is called by name on a freshly created service, skipping the job scheduler,
        // so the work has run when this returns.
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(service).create().get(), "onHandleWork",
                ClassParameter.from(Intent.class, work));
    }
}
