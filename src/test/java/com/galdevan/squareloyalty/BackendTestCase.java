package com.galdevan.squareloyalty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Store;

import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.retrofit.RetrofitClient;

/**
 * Runs the app against the in-process backend stand-in. One stand-in serves the whole run, since
 * the app keeps its Retrofit client in a static; each test uses its own device id and accounts.
 * The helpers drive the app's screens: taps, MainActivity's menu, the started screens and alerts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) backend = Backend.start(0);
        System.setProperty("squareloyalty.server", backend.url());
        // The app keeps its Retrofit client in a static, which may name the hosts of a test run
        // without the stand-in.
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
        // A test that ends right after a click leaves ButterKnife's shared click guard shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Screens of earlier tests stay registered on the shared EventBus: each test starts with a new one. */
    @After
    public void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private static final Map<String, Backend.Handler> replacedRoutes = new HashMap<>();

    /** Has the stand-in answer the route with this handler (a Backend.Reply for an error status) until the test ends. */
    protected static void answer(String route, Backend.Handler handler) {
        Map<String, Backend.Handler> routes = ReflectionHelpers.getField(backend, "routes");
        replacedRoutes.putIfAbsent(route, routes.get(route));
        backend.route(route, handler);
    }

    @After
    public void restoreRoutes() {
        replacedRoutes.forEach(backend::route);
        replacedRoutes.clear();
    }

    /** Runs the main looper until the condition holds (the app's requests run on io threads); fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** A registered account with its own device, e-mail, user id and Square customer. */
    protected static Store.Account newAccount(String tag) {
        Store.Account account = new Store.Account();
        account.udid = "DEV-" + tag;
        account.user_id = "U-" + tag;
        account.square_id = "SQ-" + tag;
        account.email = tag + "@mail.example";
        account.password = "pw-" + tag;
        account.given_name = "Given" + tag;
        account.family_name = "Family" + tag;
        account.phone = "+12015550123";
        synchronized (backend.store) {
            backend.store.accounts.add(account);
        }
        return account;
    }

    /** The app's state after logging in to the account on its device. */
    protected static void signIn(Store.Account account) {
        Customer customer = Customer.shared();
        customer.setDeviceId(account.udid);
        customer.setUserId(account.user_id);
        customer.setId(account.user_id);
        customer.setSquareId(account.square_id);
        customer.setEmail(account.email);
        customer.setGivenName(account.given_name);
        customer.setFamilyName(account.family_name);
        customer.setPhone(account.phone);
        customer.setUserPhoneVerified(account.phone_verified);
    }

    protected static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks and lets the click's posted work run (ButterKnife re-enables clicks by a post). */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the first row of the screen's list right after its data changed, before the list is laid out again. */
    protected static void tapWhileRedrawn(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv);
        list.getAdapter().notifyDataSetChanged();
        click(list.getChildAt(0));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Builds the screen the activity started last, checking which one it is. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The titles of MainActivity's menu, opened from the home screen's menu button. */
    protected static List<String> menuTitles(MainActivity activity) {
        click(activity.findViewById(R.id.menu_button));
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /** Picks the entry of MainActivity's menu with that title. */
    protected static void openMenu(MainActivity activity, String title) {
        int index = menuTitles(activity).indexOf(title);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
        ShadowLooper.idleMainLooper();
    }

    /** The newest alert on screen (a MaterialDialog or an AlertDialog; the progress HUD is neither), or null. */
    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if ((dialog instanceof MaterialDialog || dialog instanceof AlertDialog) && dialog.isShowing()) return dialog;
        }
        return null;
    }

    /** Title and content of the newest alert, "" when none is shown. */
    protected static String dialogText() {
        Dialog dialog = dialog();
        if (dialog == null) return "";
        TextView title = dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getTitleView()
                : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView content = dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getContentView()
                : dialog.findViewById(android.R.id.message);
        String heading = title.getText().toString();
        return (heading.isEmpty() ? "" : heading + " ") + content.getText();
    }

    /** Answers the newest alert, a MaterialDialog, with its positive button. */
    protected static void yes() {
        click(((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE));
    }
}
