package com.galdevan.squareloyalty.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.BackendTestCase;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Helpers of the account tests: an account of the test's own in the stand-in, the app signed in
 * to it, the alert on screen and MainActivity's menu.
 */
abstract class AccountTestCase extends BackendTestCase {

    /** A registered account with its own device, e-mail, user id and Square customer. */
    static Store.Account newAccount(String tag) {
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

    /** The app's state after logging in to the account. */
    static void signIn(Store.Account account) {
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

    /** The text of the alert on screen (MaterialDialog content or AlertDialog message), else "". */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        if (dialog instanceof MaterialDialog) {
            TextView content = ((MaterialDialog) dialog).getContentView();
            return content == null ? "" : content.getText().toString();
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The titles MainActivity's menu button offers. */
    static List<String> menu(MainActivity main) {
        main.findViewById(R.id.menu_button).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /** Picks the entry of MainActivity's menu with that title. */
    static void openMenu(MainActivity main, String title) {
        int index = menu(main).indexOf(title);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
    }
}
