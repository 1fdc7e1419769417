/*
 * Shows the user's virtual balance after a successful payment. On create it shows the progress bar
 * and starts VirtualBalance.loadVirtualBalance off the main thread. Back on the main thread, it
 * either writes the formatted amount or hides the spinner and shows the general error. The close
 * button empties the shared cart, posts CartDidChangeEvent and then FinishAfterPaymentEvent on the
 * default EventBus, and finishes. Both load callbacks return early once isActive() is false, so a
 * late result touches no views.
 */
package com.galdevan.squareloyalty.square.activities.cart_virtual_balance_success_payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.event.CartDidChangeEvent;
import com.galdevan.squareloyalty.square.model.event.FinishAfterPaymentEvent;
import com.galdevan.squareloyalty.square.retrofit.VirtualBalance;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class CartVirtualBalanceSuccessPaymentActivity extends L5BaseActivity {

    /**
     * The ViewBinding class fills these fields, and its unbind sets them back to null. onCreate
     * uses progressBar right after setContentView, so they must already be bound by then.
     */
    @BindView(R.id.tv__first) TextView tvFirst;
    @BindView(R.id.tv__second) TextView tvSecond;
    @BindView(R.id.tv__amount) TextView tvAmount;
    @BindView(R.id.progressBar) ProgressBar progressBar;


    // //////////////////////////////////////////////////////////
    /**
     * Static
     */
    // //////////////////////////////////////////////////////////

    public static Intent getCallingIntent(Context ctx) {
        // The intent carries no extras, because this screen loads the balance itself.
        return new Intent(ctx, CartVirtualBalanceSuccessPaymentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_virtual_balance_success_payment);
        // The spinner is shown before the load starts, and both callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);
        // The load runs on the io scheduler, and results come back on the main thread, which the
        // view updates in both callbacks need.
        VirtualBalance.loadVirtualBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    // The Disposable is not kept, so nothing here cancels the load. The isActive
                    // checks in the callbacks guard the views instead.
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onSuccess(Integer balance) {
                        // If the activity is no longer active when the balance arrives, no view is
                        // touched.
                        if (isActive() == false) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // MoneyFormatter.stringForPrice turns the integer balance into the display
                        // text.
                        tvAmount.setText(MoneyFormatter.stringForPrice(balance));
                    }

                    // On error the progress bar is hidden and the general error shown, not an amount.
                    @Override public void onError(Throwable e) {
                        if (isActive() == false) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        showGeneralError();
                    }
                });
    }


    // //////////////////////////////////////////////////////////
    /**
     * Touch handlers
     */
    // //////////////////////////////////////////////////////////

    @OnClick(R.id.btn__close)
    public void touchCloseButton() {
        // Updates shopping cart
        CartManager.shared().clear();
        // The cart is cleared before the change event is posted, so its subscribers read an empty
        // cart. finish() then closes only this activity.
        EventBus.getDefault().post(new CartDidChangeEvent());
        EventBus.getDefault().post(new FinishAfterPaymentEvent());
        finish();
    }

}
