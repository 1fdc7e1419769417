/*
 * Runs the second checkout step: it asks the backend to create an order, then POSTs the order id,
 * amount, customer, location and virtual-balance flag into a WebView that shows the card-payment
 * page. The page reports its outcome by navigating to custom completed URLs, which the
 * WebViewClient intercepts instead of loading. On success, any card details in the URL are saved
 * before a success screen opens; on error, an alert is shown and dismissing it closes this screen.
 * The virtual-balance flag survives recreation through the saved state, and the receipt id from
 * the success URL is held in a field until the non-virtual success screen starts.
 */
package com.galdevan.squareloyalty.square.activities.cart_step_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.cart_success_payment.CartSuccessPaymentActivity;
import com.galdevan.squareloyalty.square.activities.cart_virtual_balance_success_payment.CartVirtualBalanceSuccessPaymentActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.LoadingHelper;
import com.galdevan.squareloyalty.square.model.CustomerCard;
import com.galdevan.squareloyalty.square.response.CreatingOrderResponse;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.CreateOrder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class CartStep2Activity extends L5BaseActivity {
    /**
     * The same key is used for the intent extra and the saved-instance bundle, so both branches in
     * onCreate read the value under one name.
     */
    private static final String KEY_VIRTUAL_BALANCE = "virtual_balance;";

    /**
     * The flag decides which success screen opens and is sent in the form body as
     * is_virtual_balance 1 or 0.
     */
    public static Intent getCallingIntent(Context context, boolean isVirtualBalance) {
        Intent intent = new Intent(context, CartStep2Activity.class);
        intent.putExtra(KEY_VIRTUAL_BALANCE, isVirtualBalance);
        return intent;
    }

    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.screen_pb__progress)
    ProgressBar pbProgress;

    /**
     * Swaps between the progress bar and the WebView while the card is being saved.
     */
    private LoadingHelper mLoadingHelper;

    private boolean mIsVirtualBalance;

    /**
     * Filled from the success URL's receiptId parameter just before saveCard runs, and stays null
     * if the parameter is absent.
     */
    String receiptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_step_2);

        // A first launch reads the extra, defaulting to false; a recreated activity reads the
        // value written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mIsVirtualBalance = getIntent().getBooleanExtra(KEY_VIRTUAL_BALANCE, false);
        } else {
            mIsVirtualBalance = savedInstanceState.getBoolean(KEY_VIRTUAL_BALANCE);
        }

        // setUp has to run before loadPaymentForm can be reached, so the WebView already has
        // JavaScript and the URL-intercepting client when the form is posted.
        setUp();
        showHud();
        // The order request runs on the IO scheduler and its callbacks run on the main thread,
        // because they touch views and show dialogs.
        CreateOrder.createOrder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreatingOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CreatingOrderResponse creatingOrderResponse) {
                        // When isActive reports false, the result is dropped so no dialog or page
                        // load is started for an inactive screen.
                        if (!isActive()) {
                            return;
                        }
                        Log.e("DATA", "DATA==Amount=== " + creatingOrderResponse.amount);
                        // An empty id or an amount of -1 is treated as a failed order; an id such
                        // as "abc" with an amount of 12.5 goes on to load the form.
                        if (TextUtils.isEmpty(creatingOrderResponse.id) || creatingOrderResponse.amount == -1) {
                            showSimpleAlert("Error", "Error has occurred. Please try again.");
                        } else {
                            loadPaymentForm(creatingOrderResponse.id, creatingOrderResponse.amount);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }
                        Log.e("DATA", "DATA==Amount=== " + e.toString());
                        // In RxJava, onError ends the stream without onComplete, so the hud has to
                        // be hidden here as well.
                        hideHud();
                        showSimpleAlert("Error", "Error has occurred. Please try again.");
                    }

                    @Override
                    public void onComplete() {
                        if (!isActive()) {
                            return;
                        }
                        // Hides the hud that was shown before the request; loading the form raises
                        // it again through onPageStarted.
                        hideHud();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the flag so a recreated screen opens the same kind of success screen.
        outState.putBoolean(KEY_VIRTUAL_BALANCE, mIsVirtualBalance);
    }

    private void loadPaymentForm(String orderId, double totalPrice) {
        // The values are joined as they are into a form-style body; the amount uses Java's
        // double-to-string, so 12.5 becomes amount=12.5 and 10 becomes amount=10.0.
        String body = "order_id=" + orderId
                + "&customer_id=" + Customer.shared().getSquareId()
                + "&amount=" + totalPrice
                + "&location_id=" + CartManager.shared().locationId
                + "&is_virtual_balance=" + (mIsVirtualBalance ? 1 : 0);
        Timber.d("loadPaymentForm: %s", body);
        // postUrl sends the body as a POST, so the payment page receives the order data as form
        // fields rather than in the query string.
        wv.postUrl(AppConstant.server("https://payments.example/api/webservices/squarepayment.php"), body.getBytes());
    }

    private void setUp() {
        // The listener only tells the helper which views count as progress and which count as
        // content.
        mLoadingHelper = new LoadingHelper(new LoadingHelper.LoadingHelperListener() {
            @Override
            public View[] getProgressViews() {
                return new View[]{pbProgress};
            }

            @Override
            public View[] getContentViews() {
                return new View[]{wv};
            }
        });

        MDTintHelper.setTint(pbProgress, ContextCompat.getColor(this, R.color.black_100));

        // JavaScript is turned on for the payment page loaded into this WebView.
        wv.getSettings().setJavaScriptEnabled(true);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Timber.e("onLoadResource %s", url);
                // A request from the page to Square's card-nonce endpoint shows the hud while the
                // card is being submitted; the next onPageFinished hides it.
                if (url.startsWith("https://pci-connect.squareup.com/v2/card-nonce?")) {
                    showHud();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showHud();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideHud();
            }

            // Both overloads pass the URL to handleUrl, so the completed URLs are caught by either
            // form of the callback.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            // The payment page reports its result through completed:// URLs
            private boolean handleUrl(String url) {
                Timber.d("shouldOverrideUrlLoading: %s", url);

                // Returning true keeps the WebView from trying to load the custom scheme itself.
                if (url.startsWith("completed://success")) {
                    CustomerCard customerCard = null;
                    // The card fields are optional: if any of the five is missing or empty, or
                    // parsing throws, customerCard stays null and saveCard skips the save but
                    // still leads to success.
                    try {
                        Uri uri = Uri.parse(url);
                        CartStep2Activity.this.receiptId = uri.getQueryParameter("receiptId");
                        String cardId = uri.getQueryParameter("cardId");
                        String cardBrand = uri.getQueryParameter("brand");
                        String cardLast4 = uri.getQueryParameter("last4");
                        String cardExpMonth = uri.getQueryParameter("expMonth");
                        String cardExpYear = uri.getQueryParameter("expYear");

                        if (!TextUtils.isEmpty(cardId)
                                && !TextUtils.isEmpty(cardBrand)
                                && !TextUtils.isEmpty(cardLast4)
                                && !TextUtils.isEmpty(cardExpMonth)
                                && !TextUtils.isEmpty(cardExpYear)) {
                            customerCard = CustomerCard.factory(cardId, cardBrand, cardLast4, cardExpMonth, cardExpYear);
                        }
                    }
                    catch (Exception ignore) {
                    }

                    saveCard(customerCard);
                    return true;
                }
                else if (url.startsWith("completed://error")) {
                    // The error path ends the flow here, so the hud is hidden before the alert
                    // appears.
                    hideHud();

                    Uri uri = Uri.parse(url);
                    String info = uri.getQueryParameter("info");
                    // Falls back to a generic message when the page sends no info parameter or an
                    // empty one.
                    if (TextUtils.isEmpty(info)) {
                        info = "There was an error during the payment";
                    }

                    // The WebView is hidden behind the alert, and pressing OK finishes this
                    // screen.
                    wv.setVisibility(View.GONE);
                    showSimpleAlert("Error", info, "OK", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Close
                            finish();
                        }
                    });
                    return true;
                }
                // Any other URL returns false, so the WebView loads it normally.
                return false;
            }
        });
    }

    /**
     * With a null card, Observable.just("") emits once and completes without a network call;
     * otherwise the card is sent to squareService with the customer's Square id. In both cases,
     * onComplete and onError each end in showSuccess.
     */
    private void saveCard(CustomerCard customerCard) {
        mLoadingHelper.showProgress();

        (customerCard == null ? Observable.just("")
                : ApiServiceFactory.squareService().saveCustomerCard(customerCard.id, customerCard.last4, customerCard.brand, customerCard.expMonth, customerCard.expYear, Customer.shared().getSquareId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }
                        // The payment has gone through; only the card was not kept.
                        showSuccess();
                    }

                    @Override
                    public void onComplete() {
                        if (!isActive()) {
                            return;
                        }

                        showSuccess();
                    }
                });
    }

    private void showSuccess() {
        // The flag read in onCreate picks the virtual-balance success screen or the regular
        // receipt screen.
        if (mIsVirtualBalance) {
            showVirtualBalanceSuccess();
        }
        else {
            showSuccessCartSuccess();
        }
    }

    private void showVirtualBalanceSuccess() {
        startActivity(CartVirtualBalanceSuccessPaymentActivity.getCallingIntent(this));
    }

    private void showSuccessCartSuccess() {
        // Passes the receipt id taken from the success URL, with false for the queue-payment flag.
        startActivity(CartSuccessPaymentActivity.getCallingIntent(this, receiptId, false));
    }

    @Override
    public boolean shouldFinishAfterPayment() {
        return true;
    }
}
