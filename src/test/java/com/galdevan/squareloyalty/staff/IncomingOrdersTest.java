/*
 * Checks the staff order screens against the backend's order store and push queue. A device is
 * registered for new-order updates either through the screen's button or by adding its id to
 * newOrderDevices directly. Orders are created paid through order(), and pushes the backend queued
 * are handed to the app with deliver(). The tests follow an order's status from new (claim, status
 * 2) to in process and then fulfilled (status 3), tab by tab. They also check that a failed load
 * shows an error and that a closed screen starts no further reloads.
 */
package com.galdevan.squareloyalty.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.manage_new_order_updates.ManageNewOrderUpdatesActivity;
import com.galdevan.squareloyalty.square.activities.transactions.TransactionsActivity;
import com.galdevan.squareloyalty.square.activities.transactions.TransactionsManager;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * J39, J42 and the pushed new-order event of J45: a staff device that turned new-order updates on
 * hears of each paid order, and moves orders from new to in process to fulfilled.
 */
public class IncomingOrdersTest extends StaffTestCase {

    @Test
    public void newOrderUpdatesTurnOnAndOff() throws Exception {
        Customer.shared().setDeviceId("STAFF-J39");
        ManageNewOrderUpdatesActivity activity = Robolectric.buildActivity(ManageNewOrderUpdatesActivity.class).setup().get();
        Button button = activity.findViewById(R.id.btn__start_track);

        // The button text changes only once the backend call returns, so the test waits for it
        // before looking at the device set.
        button.performClick();
        waitFor(() -> button.getText().toString().equals("Stop Tracking!"));
        assertTrue(backend.store.newOrderDevices.contains("STAFF-J39"));
        button.performClick();
        waitFor(() -> button.getText().toString().equals("Start Updating!"));
        assertFalse(backend.store.newOrderDevices.contains("STAFF-J39"));
    }

    @Test
    public void ordersMoveFromNewToInProcessToFulfilledAndNewOnesArePushed() throws Exception {
        Customer.shared().setDeviceId("STAFF-J42");
        Store.Order order = order("ORD-J42-1", "Jordan J42");
        // The device is registered directly in the backend, so the pushed new-order event is sent
        // without going through the updates screen.
        backend.store.newOrderDevices.add("STAFF-J42");
        TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv__transactions);
        waitFor(() -> row(list, "Jordan J42") != null);
        // a row tapped while the list is redrawn has no position and is left as it is
        View claim = row(list, "Jordan J42").findViewById(R.id.btn_claim);
        list.getAdapter().notifyDataSetChanged();
        claim.performClick();

        // A freshly looked-up row has a position again, so this claim takes effect: status 2 and
        // the row leaves the new tab.
        row(list, "Jordan J42").findViewById(R.id.btn_claim).performClick();
        waitFor(() -> order.status == 2 && row(list, "Jordan J42") == null);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> row(list, "Jordan J42") != null);
        row(list, "Jordan J42").findViewById(R.id.chk__fulfilled).performClick();
        waitFor(() -> order.status == 3);

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        order("ORD-J42-2", "Riley J42");
        // Exactly one push is queued for this device, which is the new-order event for the second
        // order.
        assertEquals(1, deliver("STAFF-J42"));
        waitFor(() -> row(list, "Riley J42") != null);
        // The fulfilled first order must not come back to the new tab when the list reloads for
        // the push.
        assertNull(row(list, "Jordan J42"));
    }

    @Test
    public void aNewOrderSeenFromAnotherTabRaisesTheBadge() throws Exception {
        Customer.shared().setDeviceId("STAFF-J42-BADGE");
        backend.store.newOrderDevices.add("STAFF-J42-BADGE");
        TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The wait for three tabs makes sure the tabs exist before selecting the third one.
        waitFor(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();

        order("ORD-J42-3", "Casey J42");
        assertEquals(1, deliver("STAFF-J42-BADGE"));
        // The push counts against the new tab's badge, which shows 1, while the selected tab stays
        // at position 2.
        TextView badge = tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void aFailedLoadIsReportedAndTheScreenStopsReloadingOnceClosed() throws Exception {
        Customer.shared().setDeviceId("STAFF-J42-DOWN");
        ActivityController<TransactionsActivity> screen = Robolectric.buildActivity(TransactionsActivity.class).setup();
        TabLayout tabs = screen.get().findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 3);
        TransactionsManager manager = ReflectionHelpers.getField(screen.get(), "mManager");
        // The first load must have finished, so the loading flag read later reflects only work
        // started afterward.
        waitFor(() -> !manager.isDataLoading());

        serverDown();
        // Switching tabs makes a request to the unreachable server, and its failure is reported in
        // a dialog.
        tabs.getTabAt(1).select();
        waitFor(() -> dialogText().equals("Something went wrong. Please try again."));

        screen.pause().stop().destroy();
        // Requests left unanswered show whether the minute reload still runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        try {
            // After 61 s, past a one-minute reload, any request started would sit unanswered on
            // the never-advanced scheduler and leave the manager loading.
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            assertFalse(manager.isDataLoading());
        } finally {
            // Resetting in finally gives later tests their real IO scheduler back even if the
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }

    /** A paid order of the customer at the Harbor Kiosk, with one line. */
    private static Store.Order order(String id, String customerName) {
        // Each call records a new paid order, so ids must differ between calls in the same test.
        // The 300 total matches the single line of 1 × 300.
        Store.Order order = new Store.Order();
        order.id = id;
        order.receipt_id = id + "-RCPT";
        order.date = "2020-06-02 10:15:00";
        order.customer_name = customerName;
        order.location_id = "LOC-HARBOR";
        order.location_name = "Harbor Kiosk";
        order.amount = 300;
        Store.OrderItem item = new Store.OrderItem();
        item.name = "Lemonade";
        item.amount = 300;
        item.quantity = 1;
        order.items.add(item);
        backend.store.orderPaid(order);
        return order;
    }
}
