/*
 * Robolectric tests that drive the cart, reward, stars, tip, signature, details and payment
 * screens against the in-process backend in backend.Store. Each test checks both what the screens
 * show and what the backend's orders, balances, stars, coupons and cards hold afterwards. The
 * process-wide CartManager.shared() cart carries discounts, tip and delivery from screen to
 * screen, and ShopTestCase empties it before each test. For a new card, ShadowPostingWebView keeps
 * the form the app posts. The test then posts that form itself over HTTP with card fields added
 * and gives the end page's link to the web view's client. All amounts are in cents.
 */
package com.galdevan.squareloyalty.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.WebViewImageActivity;
import com.galdevan.squareloyalty.activities.signature.SignatureActivity;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.FullDiscountPaymentActivity;
import com.galdevan.squareloyalty.square.activities.cart.CartActivity;
import com.galdevan.squareloyalty.square.activities.cart_step_1.CartStep1Activity;
import com.galdevan.squareloyalty.square.activities.cart_step_2.CartStep2Activity;
import com.galdevan.squareloyalty.square.activities.cart_success_payment.CartSuccessPaymentActivity;
import com.galdevan.squareloyalty.square.activities.discount_stars.DiscountStarsActivity;
import com.galdevan.squareloyalty.square.activities.order_select_reward.OrderSelectRewardActivity;
import com.galdevan.squareloyalty.square.activities.orders.OrdersActivity;
import com.galdevan.squareloyalty.square.activities.payment_type.CartTypePaymentActivity;
import com.galdevan.squareloyalty.square.activities.tip.TipActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.model.Tip;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.net.URL;

import backend.Store;

/** J29-J33 and J35: rewards and stars on an order, tip to payment, every way to pay, the history. */
@Config(shadows = ShadowPostingWebView.class)
public class PaymentTest extends ShopTestCase {

    @Test
    public void aRewardCouponIsTakenOffTheOrder() throws Exception {
        coupon(shopper("COUPON", 0, 0), "CPN-COUPON", 100);
        add("LOC-DOWNTOWN", "ITEM-LATTE", 1, "12 oz");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        click(cart.findViewById(R.id.btn__apply_coupon));
        // The reward list starts only after the app has loaded the shopper's coupons, so the test
        // waits for a started activity before taking it.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        OrderSelectRewardActivity rewards = next(cart, OrderSelectRewardActivity.class);
        tap(rewards, "Free Drip Coffee");
        // The coupon was made with a cost of 100 cents, shown here as the discount.
        assertEquals("$1.00", text(rewards, R.id.tv__discount));
        click(rewards.findViewById(R.id.btn__apply));
        // 425 - 100, and 8.875% tax on 325 rounded up: 29
        waitFor(() -> text(cart, R.id.tv__navigation_title).equals("Total $3.54"));
        // Applying the reward leaves the backend coupon's id on the shared cart, the id a later
        // payment would spend.
        assertEquals("CPN-COUPON", CartManager.shared().discountCouponId());
    }

    @Test
    public void starsAreSpentAtTheirCentsWorth() throws Exception {
        // Thirty stars are put on the backend account, and shopper() also saves them as the local
        // star balance the screen reads.
        shopper("STARS", 30, 0);
        add("LOC-DOWNTOWN", "ITEM-LATTE", 1, "12 oz");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        click(cart.findViewById(R.id.btn__apply_stars));
        DiscountStarsActivity stars = next(cart, DiscountStarsActivity.class);
        waitFor(() -> text(stars, R.id.tv__current_stars_amount).equals("30"));
        assertEquals("1 star = $0.10 discount", text(stars, R.id.tv__relation));
        click(stars.findViewById(R.id.ll__use_max_points));
        assertEquals("30", text(stars, R.id.tv__points_in_order));
        // The 125 cents shown are the latte's 425 less the 300 that 30 stars at 10 cents each take
        // off.
        assertEquals("$1.25", text(stars, R.id.tv__amount));
        click(stars.findViewById(R.id.btn__done));
        // The cart counts stars, not cents.
        assertEquals(30, CartManager.shared().discountStarsCount);
        // 425 - 30 x 10, and tax on 125 rounded up: 12
        waitFor(() -> text(cart, R.id.tv__navigation_title).equals("Total $1.37"));
    }

    @Test
    public void tipSignatureAndCustomerDetailsLeadToPayment() throws Exception {
        Store.Account account = shopper("SIGN", 0, 0);
        account.square_id = "";
        // With no customer id on either side, the details step links the shopper to one, and by
        // the end the app and the backend must hold the same id.
        Customer.shared().setSquareId("");
        add("LOC-DOWNTOWN", "ITEM-LATTE", 1, "12 oz");
        TipActivity tip = Robolectric.buildActivity(TipActivity.class).setup().get();
        tap(tip, "15%");
        // 425 + tax 38 + 15% of 425 (63)
        assertEquals("Your bill: $5.26", text(tip, R.id.tv__bill));
        click(tip.findViewById(R.id.btnCheckout));

        SignatureActivity signature = next(tip, SignatureActivity.class);
        find(signature, "Next");
        // One touch-down at (40, 40) marks the pad, so Next writes a signature file that is not
        // empty.
        signature.findViewById(R.id.signature_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        click(signature.findViewById(R.id.btn__signature_next));
        assertTrue(CartManager.shared().getSignatureFile().length() > 0);

        CartStep1Activity details = next(signature, CartStep1Activity.class);
        // The last name is filled in from the backend account.
        assertEquals(account.family_name, text(details, R.id.ed__last_name));
        ((EditText) details.findViewById(R.id.ed__first_name)).setText("Robin");
        click(details.findViewById(R.id.btn__next));
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        next(details, CartTypePaymentActivity.class);
        assertEquals(account.square_id, Customer.shared().getSquareId());
        // The first name typed on the details step is written back to the backend account.
        assertEquals("Robin", account.given_name);
    }

    @Test
    public void aSavedCardPaysTheOrderWhichTheHistoryListsAndTracks() throws Exception {
        Store.Account account = shopper("SAVED", 0, 0);
        card(account, "4242");
        add("LOC-DOWNTOWN", "ITEM-DRIP", 1, "Small", "Oat milk");
        // The same drip coffee with the same options is added twice, at 250 + 60 = 310 cents a
        // line.
        add("LOC-DOWNTOWN", "ITEM-DRIP", 1, "Small", "Oat milk");
        CartTypePaymentActivity payment = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        waitFor(() -> find(payment, "Last 4: 4242") != null);
        // a card tapped while the list is redrawn pays nothing
        tapWhileRedrawn(payment);
        tap(payment, "Last 4: 4242");
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        CartSuccessPaymentActivity receipt = next(payment, CartSuccessPaymentActivity.class);
        Store.Order order = lastOrder(account);
        // The receipt shows only the first four characters of the backend's receipt id.
        assertTrue(text(receipt, R.id.tv__info).endsWith("Receipt#: " + order.receipt_id.substring(0, 4)));
        // (250 + 60) x 2 = 620, and tax on it rounded up: 56
        assertEquals(676, order.amount);

        MainActivity home = home();
        openMenu(home, "Order History");
        OrdersActivity history = next(home, OrdersActivity.class);
        waitFor(() -> find(history, "Order #" + order.id) != null);
        assertTrue(find(history, "$6.76") != null);
        assertTrue(find(history, "Drip Coffee x 2") != null);
        click(find(history, "Track Order"));
        WebViewImageActivity track = next(history, WebViewImageActivity.class);
        // The web view loads nothing under Robolectric, so the tracking page is read straight from
        // its address and must name the order.
        String page = new String(new URL(track.getIntent().getStringExtra("web_url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("Order #" + order.id));
    }

    @Test
    public void theStandInTotalsTaxesCouponStarsTipAndDelivery() throws Exception {
        Store.Account account = shopper("TOTALS", 50, 0);
        card(account, "4242");
        coupon(account, "CPN-TOTALS", 100);
        add("LOC-HARBOR", "ITEM-DRIP", 1, "Large", "No milk");
        add("LOC-HARBOR", "ITEM-LEMONADE", 1, "Regular", "With ice");
        // what the reward, stars, tip and cart screens leave in the cart
        CartManager cart = CartManager.shared();
        // This mirrors the account's own CPN-TOTALS coupon and its 100-cent cost, which the
        // backend then spends.
        cart.setDiscountCoupon(new Coupon("CDEF-DRIP", "Free Drip Coffee", "CPN-TOTALS", 100));
        cart.discountStarsCount = 20;
        // The star count and its worth are set together: 20 stars x 10 cents = 200.
        cart.discountByStars = 200;
        cart.addTip(Tip.p15, 0);
        // Delivery is marked with "1" instead of the "2" openShop sets, which adds the 500
        // delivery charge to the total.
        cart.deliveryChecked = "1";
        CartTypePaymentActivity payment = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        waitFor(() -> find(payment, "Last 4: 4242") != null);
        // The app's own total is read before paying, so the charge can be compared with what the
        // screen computed.
        long shown = cart.amount();
        tap(payment, "Last 4: 4242");
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);

        // items 325 + 300 = 625; discount 100 + 20 stars x 10 = 300, shared 156 / 144; taxes on
        // 169 and 156 rounded up: 15 + 14; tip 15% of 625: 93; delivery 500
        Store.Order order = lastOrder(account);
        // The discount is shared by price: 300 x 325 / 625 = 156 for the coffee, leaving 144 for
        // the lemonade, and the charge comes to 947.
        assertEquals(625 - 300 + 29 + 93 + 500, order.amount);
        assertEquals(shown, order.amount);
        // The 20 stars spent leave 50 - 20 = 30, and the coupon is used up.
        assertEquals(30, account.stars);
        assertTrue(account.coupons.isEmpty());
    }

    @Test
    public void linesOfEqualPriceShareTheDiscountToTheCent() throws Exception {
        Store.Account account = shopper("TIED", 0, 0);
        card(account, "4242");
        coupon(account, "CPN-TIED", 5);
        add("LOC-HARBOR", "ITEM-LEMONADE", 1, "Regular", "With ice");
        add("LOC-HARBOR", "ITEM-LEMONADE", 1, "Regular", "No ice");
        // The two lemonade lines cost the same, so half of the 5 cents each would be 2.5. One line
        // must take 3 and the other 2, for the shares to add up to exactly 5.
        CartManager.shared().setDiscountCoupon(new Coupon("CDEF-DRIP", "Free Drip Coffee", "CPN-TIED", 5));
        CartTypePaymentActivity payment = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        waitFor(() -> find(payment, "Last 4: 4242") != null);
        long shown = CartManager.shared().amount();
        tap(payment, "Last 4: 4242");
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);

        // items 300 + 300 = 600; discount 5, shared 3 / 2; taxes on 297 and 298 rounded up: 27 + 27
        assertEquals(600 - 5 + 54, lastOrder(account).amount);
        assertEquals(shown, lastOrder(account).amount);
    }

    @Test
    public void aNewCardPaysOnTheCardPageAndIsKept() throws Exception {
        Store.Account account = shopper("NEWCARD", 0, 0);
        add("LOC-DOWNTOWN", "ITEM-LATTE", 1, "12 oz");
        CartTypePaymentActivity payment = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        CartStep2Activity step2 = cardPage(payment);
        WebView web = step2.findViewById(R.id.wv);
        ShadowPostingWebView browser = Shadow.extract(web);
        // The card page asks for the latte's 425 plus 38 tax.
        assertTrue(post(browser.postedUrl, browser.postedForm).contains("Pay $4.63"));
        // This hands the end address to the app's client, as the web view would when the page goes
        // there. The app then shows the receipt and keeps the card.
        browser.getWebViewClient().shouldOverrideUrlLoading(web, payByCard(browser));
        waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);

        CartSuccessPaymentActivity receipt = next(step2, CartSuccessPaymentActivity.class);
        assertTrue(text(receipt, R.id.tv__info).endsWith("Receipt#: " + lastOrder(account).receipt_id.substring(0, 4)));
        assertEquals(1, lastOrder(account).status);
        // These are the last four digits of the test card that payByCard enters.
        assertEquals("1111", account.cards.get(0).last4);
    }

    @Test
    public void theCardPageOpensItsOwnPagesAndItsPaymentStandsWhenTheCardCannotBeKept() throws Exception {
        Store.Account account = shopper("UNKEPT", 0, 0);
        add("LOC-DOWNTOWN", "ITEM-LATTE", 1, "12 oz");
        CartTypePaymentActivity payment = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        CartStep2Activity step2 = cardPage(payment);
        WebView web = step2.findViewById(R.id.wv);
        ShadowPostingWebView browser = Shadow.extract(web);
        // a page of the card page's own opens in the web view; its end is the app's to handle
        assertFalse(browser.getWebViewClient().shouldOverrideUrlLoading(web, browser.postedUrl));
        String end = payByCard(browser);
        // The order is looked up before the customer id changes, because lastOrder matches orders
        // on the account's current id.
        Store.Order order = lastOrder(account);
        // the stand-in no longer knows the customer, so keeping the card fails
        account.square_id = "SQ-UNKEPT-GONE";
        // The app takes the end address itself, and the payment stands even though keeping the
        // card fails.
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(web, end));
        waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);

        CartSuccessPaymentActivity receipt = next(step2, CartSuccessPaymentActivity.class);
        assertTrue(text(receipt, R.id.tv__info).endsWith("Receipt#: " + order.receipt_id.substring(0, 4)));
        assertEquals(1, order.status);
        assertTrue(account.cards.isEmpty());
    }

    @Test
    public void aRewardChosenForALineIsChargedAsTheCartShowedIt() throws Exception {
        Store.Account account = shopper("REWARD", 500, 0);
        add("LOC-DOWNTOWN", "ITEM-LATTE", 1, "12 oz");
        add("LOC-DOWNTOWN", "ITEM-CROISSANT", 1, "Regular");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // This spends 400 of the shopper's 500 stars on a reward for one line.
        click(find(cart, "Use 400 points!"));
        // 775 - 350 shared 192 / 158; taxes on 233 and 192 rounded up: 21 + 10
        waitFor(() -> text(cart, R.id.tv__navigation_title).equals("Total $4.56"));
        // The local star balance drops to 500 - 400 = 100 as soon as the reward is chosen.
        assertEquals(100, PrefUtils.currentStarBalance());

        CartTypePaymentActivity payment = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        ShadowPostingWebView browser = Shadow.extract(cardPage(payment).findViewById(R.id.wv));
        assertTrue(post(browser.postedUrl, browser.postedForm).contains("Pay $4.56"));
        // The backend charges when the form is posted, so the order is checked without handing the
        // end page to the app.
        payByCard(browser);
        assertEquals(456, lastOrder(account).amount);
        assertEquals(1, lastOrder(account).status);
        // The backend's stars agree with the 100 the app showed.
        assertEquals(100, account.stars);
    }

    @Test
    public void theEWalletPaysAnOrderItCovers() throws Exception {
        Store.Account account = shopper("WALLET", 0, 1000);
        add("LOC-DOWNTOWN", "ITEM-LATTE", 1, "12 oz");
        CartTypePaymentActivity payment = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        waitFor(() -> text(payment, R.id.tv__amount_of_virtual_balance).equals("$10.00"));
        click(payment.findViewById(R.id.ll__pay_with_virtual_balance));
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        next(payment, CartSuccessPaymentActivity.class);
        assertEquals(463, lastOrder(account).amount);
        // The 463 cents charged are taken off the 1000 on the E-Wallet.
        assertEquals(1000 - 463, account.balance);
    }

    @Test
    public void anEWalletTooLowCannotPay() throws Exception {
        Store.Account account = shopper("LOW", 0, 300);
        add("LOC-DOWNTOWN", "ITEM-LATTE", 1, "12 oz");
        CartTypePaymentActivity payment = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        waitFor(() -> text(payment, R.id.tv__amount_of_virtual_balance).equals("$3.00"));
        click(payment.findViewById(R.id.ll__pay_with_virtual_balance));
        // The screen compares the 300-cent balance with the 463-cent order and refuses before
        // asking the backend.
        assertEquals("Unavailable for payment with your virtual balance insufficient funds", dialogText());

        // the stand-in refuses too, when the balance is spent after the screen read it
        account.balance = 1000;
        CartTypePaymentActivity again = Robolectric.buildActivity(CartTypePaymentActivity.class).setup().get();
        waitFor(() -> text(again, R.id.tv__amount_of_virtual_balance).equals("$10.00"));
        account.balance = 300;
        click(again.findViewById(R.id.ll__pay_with_virtual_balance));
        waitFor(() -> dialogText().startsWith("Error"));
        assertEquals("Error Your E-Wallet balance of $3.00 does not cover this order of $4.63.", dialogText());
        // The order the refused request left behind keeps status 0, not the 1 the paid orders here
        // reach.
        assertEquals(0, lastOrder(account).status);
    }

    @Test
    public void anOrderItsDiscountsCoverIsClosedWithoutPaying() throws Exception {
        Store.Account account = shopper("FREE", 0, 0);
        // A 250-cent coupon covers the 250-cent small drip with no milk exactly, so nothing is
        // left to pay.
        coupon(account, "CPN-FREE", 250);
        add("LOC-DOWNTOWN", "ITEM-DRIP", 1, "Small", "No milk");
        CartManager.shared().setDiscountCoupon(new Coupon("CDEF-DRIP", "Free Drip Coffee", "CPN-FREE", 250));
        CartStep1Activity details = Robolectric.buildActivity(CartStep1Activity.class).setup().get();
        click(details.findViewById(R.id.btn__next));
        // With nothing to pay, Next on the details step goes to the full-discount screen instead
        // of the payment choices.
        FullDiscountPaymentActivity free = next(details, FullDiscountPaymentActivity.class);
        waitFor(() -> shadowOf(free).peekNextStartedActivity() != null);
        next(free, CartSuccessPaymentActivity.class);
        // The closed order is recorded at 0 cents and its coupon is spent.
        assertEquals(0, lastOrder(account).amount);
        assertEquals(1, lastOrder(account).status);
        assertTrue(account.coupons.isEmpty());
    }

    /** Opens the card page from the payment screen, once the app has posted the order's form to it. */
    private static CartStep2Activity cardPage(CartTypePaymentActivity payment) throws Exception {
        click(payment.findViewById(R.id.btn__pay_with_new_card));
        CartStep2Activity step2 = next(payment, CartStep2Activity.class);
        ShadowPostingWebView browser = Shadow.extract(step2.findViewById(R.id.wv));
        // The app posts the order's form to the web view after the page opens, so the helper waits
        // until the shadow has caught it.
        waitFor(() -> browser.postedForm != null);
        return step2;
    }

    /** Pays on the card page with a test card; gives the address its end page links to. */
    private static String payByCard(ShadowPostingWebView browser) throws Exception {
        // The test card's fields are added to the form the app posted, and the whole form is
        // posted to the card page.
        String end = post(browser.postedUrl, browser.postedForm + "&card_number=4111111111111111&exp_month=12&exp_year=2031&cvv=123");
        // DOTALL lets the pattern span the page's lines. The greedy leading part makes the
        // captured link the last href on the page, and a page with no href comes back unchanged.
        return end.replaceFirst("(?s).*href=\"([^\"]*)\".*", "$1");
    }
}
