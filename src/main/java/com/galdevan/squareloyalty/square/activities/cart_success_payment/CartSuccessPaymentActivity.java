/*
 * Shows the confirmation after a payment. The receipt id and queue flag come from the intent on
 * first launch and from the saved state after recreation. Queue payments get a fixed message;
 * other payments show the pickup time and the first four characters of the receipt id. The cart is
 * cleared when the screen opens, and again when Close is tapped, which also posts cart-changed and
 * finish-after-payment events before finishing.
 */
package com.galdevan.squareloyalty.square.activities.cart_success_payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppUtils;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.model.event.CartDidChangeEvent;
import com.galdevan.squareloyalty.square.model.event.FinishAfterPaymentEvent;

import org.greenrobot.eventbus.EventBus;

public class CartSuccessPaymentActivity extends L5BaseActivity {
    /**
     * Despite its name, this key holds the receipt id given to getCallingIntent, both in the
     * intent and in the saved state.
     */
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_IS_QUEUE_PAYMENT = "is_queue_payment";

    public static Intent getCallingIntent(Context context, String receiptId, boolean isQueuePayment) {
        Intent intent = new Intent(context, CartSuccessPaymentActivity.class);
        intent.putExtra(KEY_ORDER_ID, receiptId);
        intent.putExtra(KEY_IS_QUEUE_PAYMENT, isQueuePayment);
        return intent;
    }

    @BindView(R.id.tv__info)
    TextView tvInfo;
    @BindView(R.id.lblLocationName)
    TextView lblLocationName;

    private String mReceiptId;
    private boolean mIsQueuePayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_success_payment);

        if (savedInstanceState == null) {
            // With no extras, the receipt id stays null and the flag stays false, so the info text
            // keeps whatever the layout provides.
            if (this.getIntent().getExtras() != null) {
                Bundle data = this.getIntent().getExtras();
                mReceiptId = data.getString(KEY_ORDER_ID);
                mIsQueuePayment = data.getBoolean(KEY_IS_QUEUE_PAYMENT);
            }
        }
        else {
            mReceiptId = savedInstanceState.getString(KEY_ORDER_ID);
            mIsQueuePayment = savedInstanceState.getBoolean(KEY_IS_QUEUE_PAYMENT);
        }

        if (mIsQueuePayment) {
            tvInfo.setText("Your Order is in our queue and your card will be charged when you get closer to our location.");
        }
        else {
            if (mReceiptId != null) {
                // For a receipt id of "AB12CD", receiptShort is "AB12". An id shorter than four
                // characters, or a failure in the date formatting, is caught, and the info text is
                // left unchanged.
                try {
                    String receiptShort = mReceiptId.substring(0,4) ;
                    String message = String.format("Your payment was successful.\n\nThanks for your Order!\n\nYour order will be ready @\n\n%s.\n\nHere's your Order/Receipt#\n\nReceipt#: %s", AppUtils.formatAsShortDate(CartManager.shared().pickupDate), receiptShort);
                    tvInfo.setText(message);
                } catch (Exception ignore) {
                }
            }
        }

        // This runs after the message has read pickupDate, because clearing first would drop the
        // date shown to the user.
        CartManager.shared().clear();
        lblLocationName.setText(Customer.shared().getSelectLocation());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ORDER_ID, mReceiptId);
        outState.putBoolean(KEY_IS_QUEUE_PAYMENT, mIsQueuePayment);
    }

    @OnClick(R.id.btn__close)
    public void touchCloseButton() {
        CartManager.shared().clear();

        // The cart-changed and finish-after-payment events go to EventBus subscribers, before this
        // screen finishes.
        EventBus.getDefault().post(new CartDidChangeEvent());
        EventBus.getDefault().post(new FinishAfterPaymentEvent());
        finish();
    }
}
