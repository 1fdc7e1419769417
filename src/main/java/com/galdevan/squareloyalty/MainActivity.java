/*
 * Hosts the fragment container and a popup menu built from an ordered title-to-action map.
 * onCreate puts the home page in place only on a fresh start. openFragment swaps fragments onto
 * the back stack, and onResume rebuilds the map through updateMenu, so each popup opened in
 * onClick reflects the current login state. A static field points at the live activity from
 * onCreate until its own onDestroy. Permission results that reach the activity are passed on to
 * every attached fragment.
 */
package com.galdevan.squareloyalty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galdevan.squareloyalty.activities.ReferralActivity;
import com.galdevan.squareloyalty.fragments.LoyaltyPageFragment;
import com.galdevan.squareloyalty.fragments.ManageLoyalityFragment;
import com.galdevan.squareloyalty.fragments.NewsFragment;
import com.galdevan.squareloyalty.fragments.PeopleFragment;
import com.galdevan.squareloyalty.fragments.WebLinkFragment;
import com.galdevan.squareloyalty.http.model.Setting;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.account.AccountActivity;
import com.galdevan.squareloyalty.square.activities.account.Bank.activites.VIPMemebershipActivity;
import com.galdevan.squareloyalty.square.activities.auth.login.SquareLoginActivity;
import com.galdevan.squareloyalty.square.activities.events.EventListActivity;
import com.galdevan.squareloyalty.square.activities.food_truck.FoodTruckActivity;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.ManageFoodTruckActivity;
import com.galdevan.squareloyalty.square.activities.manage_new_order_updates.ManageNewOrderUpdatesActivity;
import com.galdevan.squareloyalty.square.activities.manual_loyalty.ManualLoyaltyActivity;
import com.galdevan.squareloyalty.square.activities.maps_locations.MapsLocationsActivity;
import com.galdevan.squareloyalty.square.activities.orders.OrdersActivity;
import com.galdevan.squareloyalty.square.activities.take_payment.VirtualPaymentActivity;
import com.galdevan.squareloyalty.square.activities.transactions.TransactionsActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The launcher screen. It shows the home page (LoyaltyPageFragment) and opens the app's menu, the
 * entry of every screen that no other screen starts. The menu's account entries follow the login
 * state, refreshed through updateMenu whenever the screen shows.
 */
public class MainActivity extends L5BaseActivity {

    /**
     * Static handle to the most recently created activity; it becomes null once that same activity
     * is destroyed.
     */
    public static MainActivity instance;

    /**
     * Title to action, in the order the menu lists them.
     */
    private final Map<String, Runnable> menuEntries = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the previous fragments itself, and replacing
        // here would throw away the restored page for a fresh home page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new LoyaltyPageFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMenu();
    }

    @Override
    protected void onDestroy() {
        // If another MainActivity has already set the field, this one leaves it alone, so the
        // newer activity keeps its reference.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Replace plus addToBackStack lets Back return to the fragment that was showing before, in the
     * same container as the home page.
     */
    public void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void setPageTitle(String title) {
        autoSetTitle(title);
    }

    public void updateMenu() {
        // The map is emptied first because it is rebuilt on every resume. Without this, "Log In"
        // would stay in the menu after a login, since put never removes keys.
        menuEntries.clear();
        // A registered customer gets the 4 account entries followed by the 12 common ones, 16 in
        // all. Otherwise "Log In" is followed by the same 12, 13 in all.
        if (Customer.shared().isSquareRegistered()) {
            menuEntries.put("My Account", () -> startActivity(AccountActivity.getCallingIntent(this)));
            menuEntries.put("Order History", () -> startActivity(OrdersActivity.getCallingIntent(this)));
            menuEntries.put("Refer a Friend", () -> startActivity(ReferralActivity.getCallingIntent(this)));
            menuEntries.put("Auto-Reload", () -> startActivity(VIPMemebershipActivity.getCallingIntent(this)));
        } else {
            menuEntries.put("Log In", () -> startActivity(SquareLoginActivity.getCallingIntent(this)));
        }
        menuEntries.put("News", () -> openFragment(new NewsFragment()));
        menuEntries.put("Updates", () -> openFragment(new PeopleFragment()));
        menuEntries.put("Events", () -> startActivity(EventListActivity.getCallingIntent(this)));
        menuEntries.put("Store Locations", () -> startActivity(MapsLocationsActivity.getCallingIntent(this)));
        menuEntries.put("Food Truck", () -> startActivity(FoodTruckActivity.getCallingIntent(this)));
        menuEntries.put("Website", () -> {
            // The Setting with id 1 is looked up when the entry is tapped, not when the menu is
            // built. With no such row or an empty custom_url, the tap does nothing.
            Setting setting = Setting.findById(Setting.class, 1L);
            if (setting != null && !TextUtils.isEmpty(setting.custom_url)) {
                openFragment(new WebLinkFragment().withURL(setting.custom_url));
            }
        });
        menuEntries.put("Manage Loyalty", () -> openFragment(new ManageLoyalityFragment()));
        menuEntries.put("Manual Stars", () -> startActivity(ManualLoyaltyActivity.getCallingIntent(this)));
        menuEntries.put("Take Payment", () -> startActivity(VirtualPaymentActivity.getCallingIntent(this)));
        menuEntries.put("Incoming Orders", () -> startActivity(TransactionsActivity.getCallingIntent(this)));
        menuEntries.put("New Order Updates", () -> startActivity(ManageNewOrderUpdatesActivity.getCallingIntent(this)));
        menuEntries.put("Manage Food Truck", () -> startActivity(ManageFoodTruckActivity.getCallingIntent(this)));
    }

    /**
     * Items are added from the map's keys in insertion order, and the handler finds the action by
     * the item's title. Titles must therefore match the keys exactly, and each must be unique.
     */
    public void onClick(View v) {
        if (v.getId() != R.id.menu_button) return;
        PopupMenu popup = new PopupMenu(this, v);
        for (String title : menuEntries.keySet()) popup.getMenu().add(title);
        popup.setOnMenuItemClickListener(item -> {
            menuEntries.get(item.getTitle().toString()).run();
            return true;
        });
        popup.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment the manager holds gets the result, not only the one that asked, so each
        // fragment must ignore request codes it did not issue.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
