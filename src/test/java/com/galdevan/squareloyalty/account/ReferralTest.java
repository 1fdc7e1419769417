/*
 * Checks the referral screen against the server: it shows and shares the user's own code, and
 * claims a friend's code. The Store's accounts are changed directly to set codes and earlier
 * referrals. Each result is then checked in three places: the server record, the Customer's refBy
 * and the toast the screen shows. A claim the server refuses changes neither.
 */
package com.galdevan.squareloyalty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galdevan.squareloyalty.BackendTestCase;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.activities.ReferralActivity;
import com.galdevan.squareloyalty.square.Customer;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * J12 referral: the own code from the server, shared; claiming another user's code once.
 */
public class ReferralTest extends BackendTestCase {

    @Test
    public void referralShowsAndSharesTheOwnCodeAndClaimsAFriendsCode() throws Exception {
        Store.Account friend = newAccount("friend");
        // The friend's code is set on the server record only.
        friend.refcode = "FRIEND42";
        Store.Account account = newAccount("referral");
        signIn(account);
        MainActivity main = home();
        openMenu(main, "Refer a Friend");
        ReferralActivity referral = next(main, ReferralActivity.class);
        // The code shown comes from the server record.
        waitFor(() -> text(referral, R.id.code).equals(account.refcode));

        referral.findViewById(R.id.btn__share).performClick();
        // The share button starts a chooser, and the share Intent itself sits in its EXTRA_INTENT.
        Intent share = shadowOf(referral).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The code appears in the text after a space and before a line break.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" " + account.refcode + "\n"));

        ((EditText) referral.findViewById(R.id.et__code)).setText(friend.refcode);
        referral.findViewById(R.id.btn__submit).performClick();
        assertEquals(View.VISIBLE, referral.findViewById(R.id.screen_pb__progress).getVisibility());
        // The Customer's refBy filling in marks the claim as done.
        waitFor(() -> !Customer.shared().getrefBy().isEmpty());
        assertEquals(friend.refcode, account.refby);
        // The toast names the friend by given name, not by code.
        assertEquals("You were referred by " + friend.given_name + ".", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, referral.findViewById(R.id.input__area).getVisibility());
    }

    @Test
    public void aCodeIsNotClaimedTwiceNorOnesOwn() throws Exception {
        Store.Account account = newAccount("own");
        signIn(account);
        ReferralActivity referral = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        waitFor(() -> !account.refcode.isEmpty() && text(referral, R.id.code).equals(account.refcode));
        ((EditText) referral.findViewById(R.id.et__code)).setText(account.refcode);
        referral.findViewById(R.id.btn__submit).performClick();
        // Claiming one's own code is refused with a toast.
        waitFor(() -> "You can't use your own referral code.".equals(ShadowToast.getTextOfLatestToast()));

        // Referred already, on another device: this one doesn't know it yet.
        Store.Account friend = newAccount("first-friend");
        friend.refcode = "FIRST7";
        // Sets the earlier referral on the server only, so the device's Customer still has an
        // empty refBy.
        account.refby = "EARLIER1";
        ((EditText) referral.findViewById(R.id.et__code)).setText(friend.refcode);
        referral.findViewById(R.id.btn__submit).performClick();
        // The server's refusal names the code that was claimed earlier.
        waitFor(() -> "You have already been referred by EARLIER1.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("EARLIER1", account.refby);
        // A refused claim leaves the Customer's refBy empty.
        assertEquals("", Customer.shared().getrefBy());
    }
}
