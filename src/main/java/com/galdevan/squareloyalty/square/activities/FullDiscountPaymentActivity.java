/*
 * Charges a cart whose total is fully discounted as soon as the screen opens, then opens the
 * receipt screen. An order is created first, and flatMap passes its id into pay(), so the charge
 * only starts once that reply has arrived. Both calls run on an io thread, and their results come
 * back on the main thread. The charge reply is parsed from raw JSON into ChargeSavedCartData. An
 * error entry, or a missing transaction, time or tender id, becomes an error instead. Errors show
 * an alert that closes the screen on OK.
 */
package com.galdevan.squareloyalty.square.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.cart_success_payment.CartSuccessPaymentActivity;
import com.galdevan.squareloyalty.square.activities.payment_type.ChargeSavedCartData;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppException;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.response.CreatingOrderResponse;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.CreateOrder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullDiscountPaymentActivity extends L5BaseActivity {

    /**
     * The intent carries no extras, so the screen takes nothing from its caller.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, FullDiscountPaymentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_discount_payment);
        // Every run of onCreate starts a new order-and-charge chain, because nothing here checks
        // for an earlier one.
        proccessData();
    }

    /**
     * Back presses do nothing. The screen therefore leaves only through finish(), either in onNext
     * or in the OK handler of the error alert.
     */
    @Override
    public void onBackPressed() {
    }

    private void proccessData() {
        // If either the order call or the charge fails, onNext is skipped and the failure reaches
        // onError.
        CreateOrder.createOrder()
                .flatMap(new Function<CreatingOrderResponse, ObservableSource<ChargeSavedCartData>>() {
                    @Override
                    public ObservableSource<ChargeSavedCartData> apply(CreatingOrderResponse creatingOrderResponse) throws Exception {
                        return pay(creatingOrderResponse.id);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChargeSavedCartData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChargeSavedCartData chargeSavedCartData) {

                        // When isActive() reports false the result is dropped, so no screen is
                        // started from an activity that is no longer active.
                        if (!isActive()) {
                            return;
                        }
                        // finish() after startActivity removes this screen from the back stack, so
                        // going back from the receipt does not land here.
                        Intent intent = CartSuccessPaymentActivity.getCallingIntent(FullDiscountPaymentActivity.this,
                                chargeSavedCartData.receipt, false);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (!isActive()) {
                            return;
                        }
                        // Only this error path calls hideHud. The success path leaves through
                        // finish() instead.
                        hideHud();

                        // Only AppException messages are shown, such as those pay() builds from
                        // the server's error detail. Any other failure, including the
                        // RuntimeException for missing transaction fields, falls back to the
                        // generic text. So does an AppException with an empty message.
                        String errorMessage = e instanceof AppException ? e.getMessage() : "";
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "There was an error during the payment";
                        }
                        showSimpleAlert("Error", errorMessage, "OK", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                FullDiscountPaymentActivity.this.finish();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Charges the order at the shared cart's location and maps the raw string reply to
     * ChargeSavedCartData. Anything thrown inside map reaches the subscriber's onError.
     */
    private Observable<ChargeSavedCartData> pay(final String orderId) {
        Log.e("###", orderId + "");
        return ApiServiceFactory.squareService().chargeByFullDiscount(orderId,
                CartManager.shared().locationId)
                .map(new Function<String, ChargeSavedCartData>() {
                    @Override
                    public ChargeSavedCartData apply(String s) throws Exception {
                        Log.e("#####", s);
                        JSONObject jsonCart = new JSONObject(s);
                        JSONArray errors = jsonCart.optJSONArray("errors");

                        // Only the first error's "detail" is used. For example,
                        // {"errors":[{"detail":" "}]} trims to empty and falls back to the generic
                        // message.
                        if (errors != null && errors.length() > 0) {
                            String errorMessage = errors.getJSONObject(0).optString("detail");
                            if (TextUtils.isEmpty(errorMessage.trim())) {
                                errorMessage = "There was an error during the payment";
                            }
                            throw new AppException(errorMessage);
                        }

                        JSONObject transactionJson = jsonCart.optJSONObject("transaction");
                        String transactionId = null;
                        String createdTime = null;
                        String tenderID = null;

                        // optString returns an empty string rather than null for a missing key.
                        // Absent fields therefore reach the check below as empty strings.
                        if (transactionJson != null) {
                            transactionId = transactionJson.optString("id");
                            createdTime = transactionJson.optString("created_at");
                            JSONArray tenderJsonArray = transactionJson.optJSONArray("tenders");
                            // Only the first tender's id is kept. An empty "tenders" array leaves
                            // tenderID null.
                            if (tenderJsonArray != null && tenderJsonArray.length() > 0) {
                                tenderID = tenderJsonArray.getJSONObject(0).optString("id");
                            }

                        }

                        // All three values are required. A reply without "transaction", or with no
                        // tenders, fails the charge even when no "errors" array is present.
                        if (TextUtils.isEmpty(transactionId) || TextUtils.isEmpty(createdTime) || TextUtils.isEmpty(tenderID)) {
                            throw new RuntimeException("There was an error during the payment");
                        }

                        return new ChargeSavedCartData(transactionId, createdTime, false, tenderID);
                    }
                });
    }
}
