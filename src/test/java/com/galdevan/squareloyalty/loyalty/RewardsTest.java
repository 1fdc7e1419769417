/*
 * Tests the rewards screens opened from the home screen: claiming rewards with stars, refused
 * claims, a failed list load, and redeeming a claimed reward. Each test gives its device an
 * account with a set star count through account(). It then checks both what the screens show and
 * what the account in the backend store holds afterwards, in stars and coupons. The rewards()
 * helper opens the rewards list only after the home screen shows the expected star total.
 */
package com.galdevan.squareloyalty.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.coupon_redeem.CouponRedeemActivity;
import com.galdevan.squareloyalty.square.activities.coupons.CouponsActivity;
import com.galdevan.squareloyalty.square.activities.my_coupons.MyCouponsActivity;

import org.junit.Test;

import backend.Backend;
import backend.Store;

/** J16-J17: claiming a reward with stars, and redeeming a claimed one in store. */
public class RewardsTest extends LoyaltyTestCase {

    @Test
    public void claimingARewardSpendsItsStarsAndListsItUnderMyRewards() throws Exception {
        // The claim prompt prices Free Pastry at 50 stars, so 60 - 50 = 10 stars are expected
        // afterwards, both on screen and in the store.
        account("CLAIM-1", "+15550100011", 60);
        CouponsActivity coupons = rewards(60);

        // a card tapped while the list is redrawn is not claimed
        tapWhileRedrawn(coupons);
        assertFalse(dialogText().startsWith("Claim"));
        tap(coupons, "Free Pastry");
        assertEquals("Claim this reward for 50 stars? Free Pastry", dialogText());
        yes();
        waitFor(() -> dialogText().startsWith("You have successfully claimed this Reward!"));
        waitFor(() -> text(coupons, R.id.tv__stars).equals("You have 10 stars"));
        assertEquals(10, backend.store.byDevice("CLAIM-1").stars);

        // The claimed reward is listed under My Rewards as the account's only one.
        click(coupons.findViewById(R.id.btn__my_rewards));
        MyCouponsActivity mine = next(coupons, MyCouponsActivity.class);
        waitFor(() -> text(mine, R.id.tv__stars).equals("You have 1 reward."));
        assertTrue(find(mine, "Free Pastry") != null);
    }

    @Test
    public void claimsAreRefusedWithTooFewStars() throws Exception {
        Store.Account account = account("CLAIM-2", "+15550100012", 30);
        // 30 stars are fewer than the 50 Free Pastry needs, so tapping it shows the refusal text
        // instead of a claim prompt.
        CouponsActivity coupons = rewards(30);
        tap(coupons, "Free Pastry");
        assertEquals("You need 50 stars to claim this reward. Free Pastry", dialogText());

        // the stand-in refuses when the stars were spent meanwhile: no success is reported
        tap(coupons, "Free Drip Coffee");
        // The stored stars are lowered after the claim prompt appears but before it is accepted.
        // The screen must then show the store's 20, and no coupon may be added.
        account.stars = 20;
        yes();
        waitFor(() -> dialogText().equals("Something went wrong. Please try again."));
        waitFor(() -> text(coupons, R.id.tv__stars).equals("You have 20 stars"));
        assertTrue(account.coupons.isEmpty());
    }

    @Test
    public void aFailedRewardsListIsReported() throws Exception {
        account("CLAIM-3", "+15550100014", 60);
        // Only the coupon list request fails; the screen must report the error and hide its
        // progress bar.
        answer("webservices/loyalty/allcoupons", request -> new Backend.Reply(500, "down"));
        MainActivity activity = home();
        click(activity.findViewById(R.id.show_coupons));
        CouponsActivity coupons = next(activity, CouponsActivity.class);
        waitFor(() -> dialogText().equals("Something went wrong. Please try again."));
        assertEquals(View.GONE, coupons.findViewById(R.id.screen_pb__progress).getVisibility());
    }

    @Test
    public void aClaimedRewardIsRedeemedOnce() throws Exception {
        Store.Account account = account("REDEEM-1", "+15550100013", 0);
        // The coupon is put straight into the store account, so the home screen's rewards count
        // reads 1 without any claim.
        Store.Coupon coupon = new Store.Coupon();
        coupon.id = "CPN-REDEEM-1";
        coupon.definition_id = "CDEF-LATTE";
        coupon.name = "Free Latte";
        account.coupons.add(coupon);
        MainActivity activity = home();
        waitFor(() -> text(activity, R.id.tv__rewards_count).equals("1"));

        click(activity.findViewById(R.id.tv__rewards_count));
        MyCouponsActivity mine = next(activity, MyCouponsActivity.class);
        waitFor(() -> find(mine, "Free Latte") != null);
        tap(mine, "Free Latte");
        CouponRedeemActivity redeem = next(mine, CouponRedeemActivity.class);
        assertEquals("Free Latte", text(redeem, R.id.tv__reward_description));
        // Redeeming asks for confirmation first; once confirmed, the coupon must be gone from the
        // store account.
        click(redeem.findViewById(R.id.btn__redeem));
        yes();
        waitFor(() -> dialogText().equals("You have successfully redeemed/used this Reward!"));
        assertTrue(account.coupons.isEmpty());
    }

    /** Opens the rewards screen from the home screen, once it shows the account's stars. */
    private static CouponsActivity rewards(int stars) throws Exception {
        MainActivity activity = home();
        // Waiting for the star total means the account is loaded before the rewards screen opens.
        // The list counts as filled once Free Latte shows.
        waitFor(() -> text(activity, R.id.tv__total_visit_big).equals(String.valueOf(stars)));
        click(activity.findViewById(R.id.show_coupons));
        CouponsActivity coupons = next(activity, CouponsActivity.class);
        waitFor(() -> find(coupons, "Free Latte") != null);
        return coupons;
    }
}
