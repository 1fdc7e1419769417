package com.galdevan.squareloyalty.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.BackendTestCase;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/**
 * Drives the app's screens against the stand-in: a test's own account and device, MainActivity's
 * menu, taps on what a screen shows, and the dialogs it opens.
 */
@Config(shadows = {ShadowRetrofitPlatform.class, ShadowZBarScannerView.class})
public abstract class LoyaltyTestCase extends BackendTestCase {

    /** The stand-in account of this device, which the app then uses. */
    protected static Store.Account account(String udid, String phone, int stars) {
        Store.Account account = backend.store.byDevice(udid);
        account.phone = phone;
        account.stars = stars;
        Customer.shared().setDeviceId(udid);
        return account;
    }

    protected static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The titles of MainActivity's menu, opened from the home screen's menu button. */
    protected static List<String> menuTitles(MainActivity activity) {
        click(activity.findViewById(R.id.menu_button));
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /** Picks an entry of MainActivity's menu. */
    protected static void menu(MainActivity activity, String title) {
        int index = menuTitles(activity).indexOf(title);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
        ShadowLooper.idleMainLooper();
    }

    /** Clicks and lets the click's posted work run (ButterKnife re-enables clicks by a post). */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays the screen out and returns the shown view with exactly that text, or null. */
    protected static TextView find(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps what shows that text: a list row through its list, anything else through its clickable parent. */
    protected static void tap(Activity activity, String text) {
        View view = find(activity, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof AdapterView) && !view.hasOnClickListeners()) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
            ShadowLooper.idleMainLooper();
        } else {
            click(view);
        }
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

    /** The newest MaterialDialog on screen, or null. */
    protected static MaterialDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MaterialDialog && shown.get(i).isShowing()) return (MaterialDialog) shown.get(i);
        }
        return null;
    }

    /** Title and content of the newest MaterialDialog, "" when none is shown. */
    protected static String dialogText() {
        MaterialDialog dialog = dialog();
        if (dialog == null) return "";
        String title = dialog.getTitleView().getText().toString();
        return (title.isEmpty() ? "" : title + " ") + dialog.getContentView().getText();
    }

    /** Answers the newest MaterialDialog with its positive button. */
    protected static void yes() {
        click(dialog().getActionButton(DialogAction.POSITIVE));
    }
}
