package com.galdevan.squareloyalty.activities.signature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.cart_step_1.CartStep1Activity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;

/**
 * Checkout step after the tip: the customer signs on a pad, the signature is stored on the cart
 * as an image file, and the flow goes on to the customer details step.
 */
public class SignatureActivity extends L5BaseActivity {

    private SignatureView mSignatureView;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SignatureActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        mSignatureView = findViewById(R.id.signature_view);

        findViewById(R.id.btn__signature_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignatureView.clear();
            }
        });

        findViewById(R.id.btn__signature_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
    }

    /**
     * An empty pad stops here with an alert. Otherwise CartManager writes the drawing to a file in
     * the cache dir and keeps it for the order, and the cart goes on to step 1 as a normal (not
     * virtual balance) payment.
     */
    private void goNext() {
        if (mSignatureView.isEmpty()) {
            showSimpleAlert("Please sign before continuing.");
            return;
        }
        CartManager.shared().setSignatureFile(mSignatureView.getSignatureBitmap(), this);
        startActivity(CartStep1Activity.getCallingIntent(this, false));
    }

    @Override
    public boolean shouldFinishAfterPayment() {
        return true;
    }
}
