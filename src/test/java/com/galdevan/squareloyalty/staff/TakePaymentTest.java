/*
 * Drives VirtualPaymentActivity under Robolectric against the in-memory Store. Each test creates a
 * customer account with a balance in cents, finds it by a phone search or a QR scan, enters an
 * amount with Tender checked, and checks both the dialog text and the stored balance. Because
 * "1.15" must move 115 from the balance, amounts typed in dollars are expected to settle as whole
 * cents. Screens answer asynchronously, so each step polls with waitFor before asserting.
 */
package com.galdevan.squareloyalty.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.take_payment.VirtualPaymentActivity;
import com.galdevan.squareloyalty.square.activities.virtual_balance.VirtualBalanceActivity;
import com.galdevan.squareloyalty.square.helper.GsonProvider;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.VirtualBalanceQRCode;
import com.google.android.material.tabs.TabLayout;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * J41 and the pushed payment events of J45: the staff takes a payment from, loads or refunds the
 * E-Wallet of the customer a phone number or QR code names.
 */
public class TakePaymentTest extends StaffTestCase {

    @Test
    public void tenderForACustomerFoundByPhoneTakesTheCentsAndIsListed() throws Exception {
        // The balance is 2000 cents ($20.00), which is why the later checks expect 2000 - 115 =
        // 1885.
        Store.Account customer = customer("CUST-J41-PHONE", "+1 555 301 4141", 2000);
        String name = customer.given_name + " " + customer.family_name;
        VirtualPaymentActivity staff = Robolectric.buildActivity(VirtualPaymentActivity.class).setup().get();
        // The query uses dashes while the account stores "+1 555 301 4141", so the test expects
        // the search to match the digits regardless of format and country code.
        search(staff, "555-301-4141");
        waitFor(() -> text(staff, R.id.customer__info).contains(name));

        ((EditText) staff.findViewById(R.id.ed__amount)).setText("1.15");
        ((RadioButton) staff.findViewById(R.id.tender)).setChecked(true);
        staff.findViewById(R.id.takepy__btn).performClick();
        // Both conditions are polled together, because the balance can change before the success
        // dialog appears.
        waitFor(() -> customer.balance == 2000 - 115 && dialogText().startsWith("Success"));
        assertEquals("Success Paid $1.15. E-Wallet balance: " + MoneyFormatter.stringForPrice(1885), dialogText());

        // A second activity instance reads the history afresh, so the row proves the payment was
        // recorded and not merely shown on the first screen.
        VirtualPaymentActivity again = Robolectric.buildActivity(VirtualPaymentActivity.class).setup().get();
        ((TabLayout) again.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView history = again.findViewById(R.id.rv__payments);
        waitFor(() -> row(history, name) != null);
        assertEquals("$1.15", ((TextView) row(history, name).findViewById(R.id.tv__amount)).getText().toString());
    }

    @Test
    public void aTenderAboveTheBalanceAndAFailedSearchChargeNobody() throws Exception {
        Store.Account customer = customer("CUST-J41-LOW", "+1 555 301 4242", 500);
        String name = customer.given_name + " " + customer.family_name;
        VirtualPaymentActivity staff = Robolectric.buildActivity(VirtualPaymentActivity.class).setup().get();
        // This query is plain digits, unlike the dashed query in the first test, and should find
        // the same kind of account.
        search(staff, "5553014242");
        waitFor(() -> text(staff, R.id.customer__info).contains(name));
        ((EditText) staff.findViewById(R.id.ed__amount)).setText("5.01");
        ((RadioButton) staff.findViewById(R.id.tender)).setChecked(true);
        staff.findViewById(R.id.takepy__btn).performClick();
        waitFor(() -> dialogText().startsWith("Error"));
        // 501 cents exceeds the 500 available, and the message names the available $5.00, not the
        // amount requested.
        assertEquals("Error Not enough E-Wallet balance: $5.00", dialogText());

        // A failed search must drop the customer found earlier; otherwise the next click would
        // charge that customer.
        search(staff, "555 000 0000");
        waitFor(() -> dialogText().equals("Error No customer with this phone number"));
        staff.findViewById(R.id.takepy__btn).performClick();
        assertEquals("Customer First search customer to take payment!", dialogText());
        // Neither the refused tender nor the click after the failed search may touch the 500-cent
        // balance.
        assertEquals(500, customer.balance);
    }

    @Test
    public void anUnreadableAmountOrSearchAnswerChargesNobody() throws Exception {
        Store.Account customer = customer("CUST-J41-ODD", "+1 555 301 4444", 900);
        String name = customer.given_name + " " + customer.family_name;
        VirtualPaymentActivity staff = Robolectric.buildActivity(VirtualPaymentActivity.class).setup().get();
        search(staff, "5553014444");
        waitFor(() -> text(staff, R.id.customer__info).contains(name));
        EditText amount = staff.findViewById(R.id.ed__amount);
        // "." contains no digits, so the amount is rejected at the field and no request is made.
        amount.setText(".");
        click(staff.findViewById(R.id.takepy__btn));
        assertEquals("Required", amount.getError().toString());

        // A search answered without its result list finds nobody, and nothing fails on the way.
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected here instead of crashing the
        // test, so the later empty-list check proves none occurred.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // The phone search route now answers "success" with no result list, the malformed reply
        // this test covers.
        answer("webservices/shop/process_via_phonenum", request -> Collections.singletonMap("status", "success"));
        try {
            search(staff, "5553014444");
            // The private "hud" progress dialog closing marks the end of the search; it is read by
            // reflection because the activity exposes no accessor.
            waitFor(() -> !((KProgressHUD) ReflectionHelpers.getField(staff, "hud")).isShowing());
        } finally {
            // The handler is reset in finally so later tests run with RxJava's default error
            // handling even if the wait fails.
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), crashes);
        amount.setText("1");
        click(staff.findViewById(R.id.takepy__btn));
        assertEquals("Customer First search customer to take payment!", dialogText());
        assertEquals(900, customer.balance);
    }

    @Test
    public void aQrPaymentWaitsForTheCustomersConfirmationOnTheEWallet() throws Exception {
        Store.Account customer = customer("CUST-J41-QR", "+1 555 301 4343", 3000);
        // A default VirtualBalanceQRCode serialized with the app's Gson serves as the scanned
        // content.
        String qrCode = GsonProvider.toJson(new VirtualBalanceQRCode());
        // The E-Wallet screen is opened first, because the confirmation dialog checked at the next
        // steps appears there.
        Robolectric.buildActivity(VirtualBalanceActivity.class).setup();
        VirtualPaymentActivity staff = Robolectric.buildActivity(VirtualPaymentActivity.class).setup().get();

        EditText amount = staff.findViewById(R.id.ed__amount);
        amount.setText("2");
        ((RadioButton) staff.findViewById(R.id.tender)).setChecked(true);
        // Pressing Done with Tender checked and no customer searched starts the scanner for a
        // result instead of charging.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowActivity.IntentForResult scan = shadowOf(staff).getNextStartedActivityForResult();
        // The scanner's answer is fed back as the SCAN_RESULT extra, the same way a scanning app
        // would return it.
        shadowOf(staff).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qrCode));
        waitFor(() -> dialogText().startsWith("Waiting"));
        Dialog waiting = dialog();

        // Exactly one pushed event is expected for the customer's device, and it should raise the
        // confirmation prompt.
        assertEquals(1, deliver(customer.udid));
        assertEquals("Payment confirmation Your Pre-Order E-Wallet balance will be charged $2.00. Confirm payment?", dialogText());
        // Nothing is charged until the customer confirms, so the balance is still 3000.
        assertEquals(3000, customer.balance);
        yes();
        // Confirming pushes one event back, and the test polls for it because it arrives
        // asynchronously.
        waitFor(() -> deliver(customer.udid) == 1);
        // Only after the confirmation is the 200 cents ($2.00) taken.
        assertEquals(3000 - 200, customer.balance);
        // The staff's waiting dialog must close once the confirmation arrives.
        assertFalse(waiting.isShowing());
        assertEquals("Customer Confirmed Payment $2.00 was successful", dialogText());
    }

    /**
     * Switches to tab 2, the phone search; the click leaves the previously found customer in place
     * until the answer arrives.
     */
    private static void search(VirtualPaymentActivity staff, String phone) {
        ((TabLayout) staff.findViewById(R.id.tab_layout)).getTabAt(2).select();
        ((EditText) staff.findViewById(R.id.phone__et)).setText(phone);
        staff.findViewById(R.id.search__btn).performClick();
    }
}
