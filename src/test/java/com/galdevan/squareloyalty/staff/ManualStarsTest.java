/*
 * Checks manual star entry from the staff side: scan() types an amount, presses Done and hands a
 * QR result back as if the scanner returned it. The customer is made with customer(), which also
 * signs this device in, so the same account backs both the staff screen and the customer's home
 * screen. Pushes the backend queued for the customer are then passed to the app with deliver(),
 * and the home screen must show the new total.
 */
package com.galdevan.squareloyalty.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.manual_loyalty.ManualLoyaltyActivity;
import com.galdevan.squareloyalty.square.helper.GsonProvider;
import com.galdevan.squareloyalty.square.model.VirtualBalanceQRCode;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * J40 and the pushed star and reward events of J45: the staff adds stars to the customer whose
 * QR code is scanned (the scan result is handed back), and the customer's home screen hears of it.
 */
public class ManualStarsTest extends StaffTestCase {

    @Test
    public void starsLandOnTheScannedCustomerAndTheirHomeScreenUpdates() throws Exception {
        Store.Account customer = customer("CUST-J40", "+1 555 401 4040", 0);
        // Stars are set directly on the account, so the home screen's first load shows 20 before
        // any scan.
        customer.stars = 20;
        String qrCode = GsonProvider.toJson(new VirtualBalanceQRCode());
        MainActivity home = home();
        TextView stars = home.findViewById(R.id.tv__total_visit_big);
        waitFor(() -> stars.getText().toString().equals("20"));

        ManualLoyaltyActivity staff = scan(qrCode, "7");
        RecyclerView list = staff.findViewById(R.id.rv__payments);
        // 20 + 7 = 27. The staff list gets a row showing the customer's phone number.
        waitFor(() -> customer.stars == 27 && row(list, customer.phone) != null);

        // The 7 stars pass the cheapest reward (25): a star and a reward message.
        assertEquals(2, deliver(customer.udid));
        waitFor(() -> stars.getText().toString().equals("27"));
    }

    @Test
    public void aCodeNamingNoCustomerIsRefused() throws Exception {
        customer("CUST-J40-STAFF", "", 0);
        // The code names a customer the backend does not have, so the add is refused with that
        // message.
        scan("{\"type\":\"virtual_balance\",\"customer_id\":\"U-NOBODY\",\"device_id\":\"NOBODY\"}", "3");
        waitFor(() -> dialogText().equals("Error No customer for this QR code"));
    }

    @Test
    public void anAmountOutOfRangeStartsNoScan() {
        customer("CUST-J40-BIG", "", 0);
        ManualLoyaltyActivity staff = Robolectric.buildActivity(ManualLoyaltyActivity.class).setup().get();
        EditText edAmount = staff.findViewById(R.id.ed__amount);
        // 99,999,999,999 is larger than the largest int, 2,147,483,647, and the screen must not
        // open the scanner for it.
        edAmount.setText("99999999999");
        edAmount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(staff).getNextStartedActivityForResult());
    }

    @Test
    public void aFailedLoadOfTheStarsListIsReported() throws Exception {
        customer("CUST-J40-DOWN", "", 0);
        // The stars list is loaded when the screen is set up, so an unreachable server shows the
        // error dialog without any input.
        serverDown();
        Robolectric.buildActivity(ManualLoyaltyActivity.class).setup();
        waitFor(() -> dialogText().equals("Something went wrong. Please try again."));
    }

    /** Types the amount, presses Done and hands the scanned code back to the screen. */
    private static ManualLoyaltyActivity scan(String qrCode, String amount) {
        // The scan result goes back under the SCAN_RESULT extra, answering the very intent the
        // screen started for a result.
        ManualLoyaltyActivity staff = Robolectric.buildActivity(ManualLoyaltyActivity.class).setup().get();
        EditText edAmount = staff.findViewById(R.id.ed__amount);
        edAmount.setText(amount);
        edAmount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowActivity.IntentForResult scan = shadowOf(staff).getNextStartedActivityForResult();
        shadowOf(staff).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qrCode));
        return staff;
    }
}
