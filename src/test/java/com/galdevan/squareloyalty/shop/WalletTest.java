/*
 * Robolectric tests of the E-Wallet and saved cards against the in-process backend. They cover a
 * top-up paid with a saved card, a balance that cannot be loaded, a charge taken in store, and
 * deleting a card. A top-up goes through the same payment-type screen as an order and ends on the
 * E-Wallet success screen. An in-store charge is a backend payment record whose confirmation
 * reaches the wallet screen as an EventBus event.
 */
package com.galdevan.squareloyalty.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.cart_virtual_balance_success_payment.CartVirtualBalanceSuccessPaymentActivity;
import com.galdevan.squareloyalty.square.activities.manage_cards.CustomerCardsActivity;
import com.galdevan.squareloyalty.square.activities.payment_type.CartTypePaymentActivity;
import com.galdevan.squareloyalty.square.activities.virtual_balance.VirtualBalanceActivity;
import com.galdevan.squareloyalty.square.model.event.TakingPaymentConfirmationEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Store;

/** J34 and J36: the E-Wallet (top up, the code to pay with, a charge taken in store) and saved cards. */
public class WalletTest extends ShopTestCase {

    @Test
    public void fundsAddedWithASavedCardGoOntoTheEWallet() throws Exception {
        Store.Account account = shopper("TOPUP", 0, 2550);
        card(account, "4242");
        MainActivity home = home();
        click(home.findViewById(R.id.btn__add_funds));
        VirtualBalanceActivity wallet = next(home, VirtualBalanceActivity.class);
        waitFor(() -> text(wallet, R.id.tv__amount).equals("$25.50"));
        // 10.20 x 100 is 1019.99.. as a double: the top-up is the whole 1020 cents
        ((EditText) wallet.findViewById(R.id.ed__amount_of_money)).setText("10.20");
        click(wallet.findViewById(R.id.btn__add));

        // The top-up is paid on the same payment-type screen that orders use.
        CartTypePaymentActivity payment = next(wallet, CartTypePaymentActivity.class);
        waitFor(() -> find(payment, "Last 4: 4242") != null);
        tap(payment, "Last 4: 4242");
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        CartVirtualBalanceSuccessPaymentActivity done = next(payment, CartVirtualBalanceSuccessPaymentActivity.class);
        // 2550 + 1020 = 3570 cents, shown as $35.70 and held by the backend.
        waitFor(() -> text(done, R.id.tv__amount).equals("$35.70"));
        assertEquals(3570, account.balance);
    }

    @Test
    public void anEWalletBalanceThatCannotBeLoadedIsNotShownAsZero() throws Exception {
        shopper("NOLOAD", 0, 2550);
        // a customer the stand-in does not know: the balance request fails
        Customer.shared().setSquareId("SQ-NOLOAD-UNKNOWN");
        CartVirtualBalanceSuccessPaymentActivity done = Robolectric.buildActivity(CartVirtualBalanceSuccessPaymentActivity.class).setup().get();
        waitFor(() -> !dialogText().isEmpty());
        // The amount is left empty instead of showing $0.00, and the spinner is hidden once the
        // failure dialog is up.
        assertEquals("", text(done, R.id.tv__amount));
        assertEquals(View.GONE, done.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aChargeTakenInStoreIsConfirmedFromTheEWallet() throws Exception {
        Store.Account account = shopper("INSTORE", 0, 2550);
        Store.Payment charge = new Store.Payment();
        charge.id = "PAY-INSTORE";
        charge.admin_device_id = "DEV-STAFF";
        charge.customer = account;
        charge.amount = 1000;
        charge.tender = true;
        // The payment is added while holding the store's monitor, the same lock as other code
        // synchronized on backend.store.
        synchronized (backend.store) {
            backend.store.payments.add(charge);
        }
        VirtualBalanceActivity wallet = Robolectric.buildActivity(VirtualBalanceActivity.class).setup().get();
        waitFor(() -> text(wallet, R.id.tv__amount).equals("$25.50"));
        // the code the staff scans to take the payment
        assertNotNull(((ImageView) wallet.findViewById(R.id.iv__qr_image)).getDrawable());

        TakingPaymentConfirmationEvent event = new TakingPaymentConfirmationEvent();
        event.confirmationId = charge.id;
        event.amount = charge.amount;
        // The event carries the payment's id and its 1000 cents, shown as $10.00 in the
        // confirmation dialog.
        EventBus.getDefault().post(event);
        assertEquals("Payment confirmation Your Pre-Order E-Wallet balance will be charged $10.00. Confirm payment?", dialogText());
        yes();
        // Confirming takes 1000 from the 2550 on the backend, leaving 1550.
        waitFor(() -> account.balance == 1550);
        // This runs the wallet screen's delayed main-thread work, so the new balance is read again
        // and shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> text(wallet, R.id.tv__amount).equals("$15.50"));
    }

    @Test
    public void savedCardsAreListedAndDeleted() throws Exception {
        Store.Account account = shopper("CARDS", 0, 0);
        card(account, "4242");
        card(account, "1881");
        MainActivity home = home();
        click(home.findViewById(R.id.iv__show_cards));
        CustomerCardsActivity cards = next(home, CustomerCardsActivity.class);
        waitFor(() -> find(cards, "Last 4: 1881") != null);

        View row = find(cards, "Last 4: 4242");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row.findViewById(R.id.right_view));
        waitFor(() -> find(cards, "Last 4: 4242") == null && find(cards, "Last 4: 1881") != null);
        // Deleting removes the card from the backend account as well as from the list.
        assertEquals(1, account.cards.size());
    }
}
