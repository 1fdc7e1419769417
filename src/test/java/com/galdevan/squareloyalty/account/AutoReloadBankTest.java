/*
 * Exercises the auto-reload preferences, the bank account form and its deposit verification
 * through the real screens under Robolectric. Each test changes a Store.Account, signs it in and
 * opens a screen. It then checks both the stored fields and what a newly built screen loads back.
 * Screens started for a result are built by hand from the captured Intent. Their result code and
 * Intent are then handed back through receiveResult, because nothing else returns them to the
 * caller.
 */
package com.galdevan.squareloyalty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.galdevan.squareloyalty.BackendTestCase;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.Utils;
import com.galdevan.squareloyalty.square.activities.account.Bank.activites.BankAccountActivity;
import com.galdevan.squareloyalty.square.activities.account.Bank.activites.BankTypeActivity;
import com.galdevan.squareloyalty.square.activities.account.Bank.activites.BankVerifyActivity;
import com.galdevan.squareloyalty.square.activities.account.Bank.activites.VIPMemebershipActivity;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J13 auto-reload preferences, J14 the bank account, J15 its verification by the two deposits.
 */
public class AutoReloadBankTest extends BackendTestCase {

    @Test
    public void autoReloadSavesThePreferencesAndLoadsThemBack() throws Exception {
        Store.Account account = newAccount("reload");
        // A verified bank makes the screen show "Verified", which also tells the test that loading
        // has finished.
        account.bank_verified = true;
        signIn(account);
        MainActivity main = home();
        openMenu(main, "Auto-Reload");
        VIPMemebershipActivity vip = next(main, VIPMemebershipActivity.class);
        waitFor(() -> text(vip, R.id.vrf_btn).equals("Verified"));
        ((Switch) vip.findViewById(R.id.reload)).setChecked(true);
        ((Switch) vip.findViewById(R.id.loload_sw)).setChecked(true);
        ((EditText) vip.findViewById(R.id.threshold_et)).setText("10");
        ((EditText) vip.findViewById(R.id.loload_et)).setText("25");
        // Saving goes through the toolbar menu item, not a button.
        shadowOf(vip).clickMenuItem(R.id.action_save);
        waitFor(() -> dialogText().equals("Success Auto-reload is on."));
        // With both switches on, a threshold of 10 and an amount of 25, the record holds lowbal
        // "1" and loload "25".
        assertEquals("1", account.load_prefs.get("lowbal"));
        assertEquals("25", account.load_prefs.get("loload"));

        // A new screen shows the preferences only through what it loads from the server, so the
        // checks below cover the round trip.
        VIPMemebershipActivity again = Robolectric.buildActivity(VIPMemebershipActivity.class).setup().get();
        waitFor(() -> text(again, R.id.vrf_btn).equals("Verified"));
        assertTrue(((Switch) again.findViewById(R.id.loload_sw)).isChecked());
        assertEquals("10", text(again, R.id.threshold_et));
        assertEquals("25", text(again, R.id.loload_et));
    }

    @Test
    public void bankAccountIsSetWithItsTypeAndGetsTwoDeposits() throws Exception {
        Store.Account account = newAccount("bank");
        signIn(account);
        VIPMemebershipActivity vip = Robolectric.buildActivity(VIPMemebershipActivity.class).setup().get();
        vip.findViewById(R.id.editBank).performClick();
        BankAccountActivity bank = next(vip, BankAccountActivity.class);
        // A bank account with no type set shows the first entry of KBankAccountTypes.
        waitFor(() -> text(bank, R.id.txtType).equals(Utils.KBankAccountTypes[0]));

        bank.findViewById(R.id.btnAccountType).performClick();
        ShadowActivity.IntentForResult request = shadowOf(bank).getNextStartedActivityForResult();
        BankTypeActivity types = Robolectric.buildActivity(BankTypeActivity.class, request.intent).setup().get();
        ListView list = types.findViewById(R.id.listView);
        // Clicks row 1 of the type list, so both the label and the stored bank_type ("1") take
        // index 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(bank).receiveResult(request.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals(Utils.KBankAccountTypes[1], text(bank, R.id.txtType));

        ((EditText) bank.findViewById(R.id.txtName)).setText("Robin Rivers");
        ((EditText) bank.findViewById(R.id.txtRouting)).setText("021000021");
        ((EditText) bank.findViewById(R.id.txtAccountNumber)).setText("000123456789");
        ((EditText) bank.findViewById(R.id.txtConfirmNumber)).setText("000123456789");
        bank.findViewById(R.id.btnAdd).performClick();
        // The confirmation names the last four digits, 6789 of 000123456789.
        waitFor(() -> dialogText().contains("ending in 6789"));
        assertEquals("000123456789", account.bank_number);
        assertEquals("1", account.bank_type);
        // Both deposits are whole cents from 1 to 99.
        assertTrue(account.bank_deposit1 >= 1 && account.bank_deposit1 <= 99);
        assertTrue(account.bank_deposit2 >= 1 && account.bank_deposit2 <= 99);
    }

    @Test
    public void bankIsVerifiedWithTheTwoDeposits() throws Exception {
        Store.Account account = bankAccount("verify");
        BankAccountActivity bank = Robolectric.buildActivity(BankAccountActivity.class).setup().get();
        // "VERIFY" shows once the account with the deposits has loaded.
        waitFor(() -> text(bank, R.id.btnVerify).equals("VERIFY"));
        bank.findViewById(R.id.btnVerify).performClick();
        ShadowActivity.IntentForResult request = shadowOf(bank).getNextStartedActivityForResult();
        BankVerifyActivity verify = Robolectric.buildActivity(BankVerifyActivity.class, request.intent).setup().get();
        ((EditText) verify.findViewById(R.id.txtDeposit1)).setText("0.34");
        ((EditText) verify.findViewById(R.id.txtDeposit2)).setText("0.12");
        shadowOf(verify).clickMenuItem(R.id.action_ok);
        waitFor(verify::isFinishing);

        assertTrue(account.bank_verified);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The bank screen updates only after it gets the verify screen's result.
        shadowOf(bank).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertEquals("VERIFIED", text(bank, R.id.btnVerify));
        assertFalse(((Button) bank.findViewById(R.id.btnVerify)).isEnabled());
    }

    @Test
    public void bankVerificationRefusesOtherAmounts() throws Exception {
        Store.Account account = bankAccount("wrongdeposit");
        // Built without the bank screen's Intent, since only the refusal is checked.
        BankVerifyActivity verify = Robolectric.buildActivity(BankVerifyActivity.class).setup().get();
        ((EditText) verify.findViewById(R.id.txtDeposit1)).setText("0.12");
        ((EditText) verify.findViewById(R.id.txtDeposit2)).setText("0.43");
        shadowOf(verify).clickMenuItem(R.id.action_ok);
        waitFor(() -> "The amounts don't match the deposits. Tries left: 3.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        assertFalse(account.bank_verified);
    }

    /** An account whose bank account got the deposits of 12 and 34 cents. */
    private static Store.Account bankAccount(String tag) {
        Store.Account account = newAccount(tag);
        account.bank_name = "Robin Rivers";
        account.bank_routing = "021000021";
        account.bank_number = "000123456789";
        // Deposits in cents, typed as 0.12 and 0.34 on the verify screen.
        account.bank_deposit1 = 12;
        account.bank_deposit2 = 34;
        // Signs in only after the bank fields are set, so the screens load this record.
        signIn(account);
        return account;
    }
}
