/*
 * Covers phone verification, which leads to loyalty enrollment, and the user settings. verify goes
 * through the phone sign-in screen by hand: it captures the Intent that the join screen started
 * for a result, types into the sign-in form and passes its result back to the join screen. The
 * join screen then enrolls the number that the result carries. The other tests check what the
 * server record, the Customer and AppManager hold afterwards, plus how a reply that cannot be read
 * is reported.
 */
package com.galdevan.squareloyalty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.firebase.ui.auth.PhoneSignInActivity;
import com.galdevan.squareloyalty.BackendTestCase;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.AppManager;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.account.AccountActivity;
import com.galdevan.squareloyalty.square.activities.join_loyalty.JoinLoyaltyActivity;
import com.galdevan.squareloyalty.square.activities.user_settings.UserSettingsActivity;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * J10 verify the phone through the phone sign-in and enroll it in loyalty; J11 user settings.
 */
public class PhoneAndSettingsTest extends BackendTestCase {

    @Test
    public void verifyingThePhoneEnrollsTheNumberTheSignInReturns() throws Exception {
        Store.Account account = newAccount("enroll");
        signIn(account);
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        screen.findViewById(R.id.ll__status).performClick();
        // Tapping the loyalty status opens the join screen.
        JoinLoyaltyActivity join = next(screen, JoinLoyaltyActivity.class);
        verify(join, "(201) 555-0177");
        // The number is typed as "(201) 555-0177" but shown and stored as "+12015550177", the form
        // the sign-in returns.
        waitFor(() -> text(join, R.id.tv__phone_number).equals("+12015550177"));

        assertEquals("+12015550177", account.phone);
        assertTrue(account.phone_verified);
        assertTrue(Customer.shared().isVerifiedPhone());
        assertEquals("+12015550177", AppManager.getPhone());
        // The join date appears once enrollment succeeded.
        assertEquals(View.VISIBLE, join.findViewById(R.id.tv__join_date).getVisibility());
    }

    @Test
    public void anEnrollAnswerThatIsNoJsonIsReported() throws Exception {
        Store.Account account = newAccount("enroll-html");
        signIn(account);
        // The enroll route replies with HTML, which the app cannot read as its answer.
        answer("webservices/loyalty/previewloyaltyexternalenroll", request -> "<html><body>Service unavailable</body></html>");
        JoinLoyaltyActivity join = Robolectric.buildActivity(JoinLoyaltyActivity.class).setup().get();
        verify(join, "(201) 555-0178");
        // Keeps the progress dialog that is open at this point, so it can be checked as closed
        // once the error shows.
        Dialog hud = ShadowDialog.getLatestDialog();
        waitFor(() -> dialogText().equals("Error occurred during verifying your phone number. Please try again."));
        assertFalse(hud.isShowing());
    }

    @Test
    public void settingsSaveThePickupPushOnTheServerAndTheEmail() throws Exception {
        Store.Account account = newAccount("settings");
        signIn(account);
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.sw__push_notification).performClick();
        // The switch's new value reaches the server record, then is checked locally too.
        waitFor(() -> account.pickup_push);
        assertTrue(AppManager.getPickUpNotification());

        ((EditText) settings.findViewById(R.id.ed__email)).setText("news@mail.example");
        // The email is stored as soon as the field changes, with no save click.
        assertEquals("news@mail.example", AppManager.getEmail());
    }

    /** Taps the phone number and goes through the phone sign-in with that number, back to the screen. */
    private static void verify(JoinLoyaltyActivity join, String typed) {
        join.findViewById(R.id.tv__phone_number).performClick();
        ShadowActivity.IntentForResult request = shadowOf(join).getNextStartedActivityForResult();
        // A copy of the captured Intent, so the activity does not share the recorded object.
        PhoneSignInActivity signIn = Robolectric.buildActivity(PhoneSignInActivity.class, new Intent(request.intent)).setup().get();
        // The form is the first child of the content view. Its children are reached by position: 1
        // is the number field and 2 is the submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(typed);
        form.getChildAt(2).performClick();
        Intent result = shadowOf(signIn).getResultIntent();
        // The sign-in has to finish with RESULT_OK before its result is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        shadowOf(join).receiveResult(request.intent, Activity.RESULT_OK, result);
    }
}
