/*
 * Runs the app's content screens from MainActivity's side menu against the test backend and checks
 * what they show or send back: detail texts, loaded web addresses, the backend store's state and
 * local preferences. Each test first sets a device id of its own, so its account in the backend
 * store stays apart from the others. The events() helper leads from the menu to a filled event
 * list, rsvp() fills in and sends the reservation form and returns the ticket screen it opens, and
 * scan() wraps a string for the staff scanner.
 */
package com.galdevan.squareloyalty.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.fragments.ManageLoyalityFragment;
import com.galdevan.squareloyalty.http.model.Setting;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.event_detail.EventDetailActivity;
import com.galdevan.squareloyalty.square.activities.events.EventListActivity;
import com.galdevan.squareloyalty.square.activities.ticket_detail.TicketQRCodeActivity;
import com.galdevan.squareloyalty.square.activities.tickets.TicketsActivity;
import com.galdevan.squareloyalty.square.activities.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;
import backend.Store;
import me.dm7.barcodescanner.zbar.Result;

/** J18-J23: news, updates, the staff scanner, the web page, events with RSVP and reminders, and tickets. */
public class ContentTest extends LoyaltyTestCase {

    @Test
    public void newsRowsOpenTheirDetails() throws Exception {
        Customer.shared().setDeviceId("NEWS-1");
        MainActivity activity = home();
        openMenu(activity, "News");
        // find only looks at shown views, so the test waits until the loaded news list has been
        // laid out with this title before tapping it.
        waitFor(() -> find(activity, "Harbor Kiosk now open") != null);

        tap(activity, "Harbor Kiosk now open");
        assertEquals("Our new kiosk at the harbor serves coffee and lemonade every day.", text(activity, R.id.tv__details_content));
        assertEquals("The Shop", text(activity, R.id.tv__details_author));
    }

    @Test
    public void updatesRowsOpenTheirDetailsAndLinks() throws Exception {
        Customer.shared().setDeviceId("UPDATES-1");
        MainActivity activity = home();
        openMenu(activity, "Updates");
        waitFor(() -> find(activity, "New summer menu") != null);

        tap(activity, "New summer menu");
        assertEquals("Lemonade and cold brew are back.", text(activity, R.id.tv__details_content));
        // The update's link is loaded into the WebView found on the same MainActivity, so the last
        // URL loaded by that view is what gets checked.
        tap(activity, "Read more");
        assertEquals("https://shop.example/updates/1", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void staffScansLogVisitsAndUseUpCoupons() throws Exception {
        // The scanned coupon must belong to a known account, so it is attached to this customer in
        // the backend store; after the scan the test expects that account's name on screen and its
        // coupon list empty.
        Store.Account customer = account("SCAN-CUSTOMER", "+15550100021", 0);
        customer.given_name = "Casey";
        customer.family_name = "Scan";
        Store.Coupon coupon = new Store.Coupon();
        coupon.id = "CPN-SCAN-1";
        customer.coupons.add(coupon);
        Customer.shared().setDeviceId("SCAN-STAFF");
        MainActivity activity = home();
        openMenu(activity, "Manage Loyalty");
        // The scanner is the fragment that the menu entry puts in main_container. Scans are handed
        // straight to its handleResult because the scanner view has no decoder here.
        ManageLoyalityFragment scanner = (ManageLoyalityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);

        // A checkin code carries the visitor's device id and name, and the test expects that name
        // to appear once the backend has answered.
        scanner.handleResult(scan("{\"type\":\"checkin\",\"udid\":\"SCAN-VISITOR\",\"name\":\"Sam Visitor\"}"));
        waitFor(() -> find(activity, "Sam Visitor") != null);
        scanner.handleResult(scan("{\"type\":\"coupons\",\"coupons\":[\"CPN-SCAN-1\"]}"));
        waitFor(() -> find(activity, "Casey Scan") != null);
        assertTrue(customer.coupons.isEmpty());
    }

    @Test
    public void listsOutliveAServerError() throws Exception {
        // The visitors handler sets this flag, so the test can tell the request was made even
        // though the screen shows nothing new after the failure.
        AtomicBoolean visitorsAsked = new AtomicBoolean();
        // One 500 reply serves all four list requests, so each screen below meets a server error.
        Backend.Reply down = new Backend.Reply(500, "down");
        answer("index.php?command=getNews", request -> down);
        answer("index.php?command=getUpdates", request -> down);
        answer("index.php?command=getEvents", request -> down);
        answer("index.php?command=visitorsList", request -> {
            visitorsAsked.set(true);
            return down;
        });
        Customer.shared().setDeviceId("DOWN-1");
        openMenu(home(), "News");
        // The latest dialog right after a list is opened is taken as that list's progress dialog,
        // and the test passes only if it is dismissed despite the error.
        Dialog newsProgress = ShadowDialog.getLatestDialog();
        waitFor(() -> !newsProgress.isShowing());
        openMenu(home(), "Updates");
        Dialog updatesProgress = ShadowDialog.getLatestDialog();
        waitFor(() -> !updatesProgress.isShowing());
        MainActivity activity = home();
        openMenu(activity, "Events");
        next(activity, EventListActivity.class);
        Dialog hud = ShadowDialog.getLatestDialog();
        waitFor(() -> !hud.isShowing());

        MainActivity staff = home();
        openMenu(staff, "Manage Loyalty");
        click(staff.findViewById(R.id.visitors));
        // the list shows no change: the screen is given half a second to take the answer
        waitFor(visitorsAsked::get);
        long answered = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void websiteEntryShowsTheShopsPage() throws Exception {
        Customer.shared().setDeviceId("WEB-1");
        MainActivity activity = home();
        // The Website entry is opened only once the settings record with id 1 has been stored.
        waitFor(() -> Setting.findById(Setting.class, 1L) != null);

        openMenu(activity, "Website");
        assertEquals("https://shop.example/", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void rsvpGivesATicketAndTheReminderIsSaved() throws Exception {
        Customer.shared().setDeviceId("EVENT-1");
        EventListActivity events = events();
        tap(events, "Latte Art Workshop");
        EventDetailActivity detail = next(events, EventDetailActivity.class);
        TicketQRCodeActivity ticket = rsvp(detail, "eve@mail.example", 2);
        assertEquals("eve@mail.example", text(ticket, R.id.tv__email));

        ((Switch) detail.findViewById(R.id.sw__push)).setChecked(true);
        // Turning the push switch on brings up a date picker. The main looper is run first so that
        // this dialog exists before it is fetched as the latest one.
        shadowOf(detail.getMainLooper()).idle();
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The picker is confirmed with its preset date, so the saved reminder for EV-1 is expected
        // to start with today's date in yyyy-MM-dd form. A reminder not yet saved counts as a
        // failed check, and the test keeps waiting.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitFor(() -> backend.store.byDevice("EVENT-1").reminders.getOrDefault("EV-1", "").startsWith(today));
        // Besides the backend, the event id must also be in the locally kept set of events with
        // notifications.
        assertTrue(PrefUtils.eventsNotifications().contains("EV-1"));

        click(detail.findViewById(R.id.btnReadMore));
        WebViewActivity page = next(detail, WebViewActivity.class);
        assertEquals("https://shop.example/events/1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void myTicketsListsTheReservations() throws Exception {
        Customer.shared().setDeviceId("TICKETS-1");
        EventListActivity events = events();
        tap(events, "Live Jazz Morning");
        rsvp(next(events, EventDetailActivity.class), "tia@mail.example", 3);

        click(events.findViewById(R.id.btn__tickets));
        TicketsActivity tickets = next(events, TicketsActivity.class);
        waitFor(() -> find(tickets, "Live Jazz Morning") != null);
        // A tap made while the tickets list redraws must start nothing; only the later, regular
        // tap opens the ticket screen with the reserved e-mail.
        tapWhileRedrawn(tickets);
        assertNull(shadowOf(tickets).getNextStartedActivity());
        tap(tickets, "Live Jazz Morning");
        assertEquals("tia@mail.example", text(next(tickets, TicketQRCodeActivity.class), R.id.tv__email));
    }

    /** The events list, opened from MainActivity's menu, once it shows the stand-in's events. */
    private static EventListActivity events() throws Exception {
        MainActivity activity = home();
        openMenu(activity, "Events");
        EventListActivity events = next(activity, EventListActivity.class);
        waitFor(() -> find(events, "Live Jazz Morning") != null);
        return events;
    }

    /**
     * Presses RSVP, fills in the e-mail and a fixed phone, raises the ticket count and reserves.
     * It then waits until the detail screen has started its next activity and returns that
     * activity as the ticket screen.
     */
    private static TicketQRCodeActivity rsvp(EventDetailActivity detail, String email, int tickets) throws Exception {
        click(detail.findViewById(R.id.btn__rsvp));
        ((EditText) detail.findViewById(R.id.ed__email)).setText(email);
        ((EditText) detail.findViewById(R.id.ed__phone)).setText("+15550100099");
        // The increase button is clicked one time fewer than the wanted count: for 3 tickets, i
        // takes the values 1 and 2, which gives two clicks.
        for (int i = 1; i < tickets; i++) click(detail.findViewById(R.id.tv__increase_ticket));
        click(detail.findViewById(R.id.btn__reserve_now));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return next(detail, TicketQRCodeActivity.class);
    }

    /**
     * Builds a scanner Result that holds only the given contents, the form in which a decoded code
     * reaches handleResult.
     */
    private static Result scan(String contents) {
        Result result = new Result();
        result.setContents(contents);
        return result;
    }
}
