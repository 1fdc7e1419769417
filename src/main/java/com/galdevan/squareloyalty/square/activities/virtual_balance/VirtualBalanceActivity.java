/*
 * Shows the user's E-Wallet balance and star count and lets them add money. On each resume,
 * loadData fetches the balance, or shows zero if the customer has no Square registration, and
 * draws a QR code. The amount field writes each valid value into CartManager and enables the Add
 * button. onDestroy removes that value from CartManager. The Add button leads to login, customer
 * creation, the payment-type screen or the first cart step, depending on registration. EventBus
 * events on the main thread trigger a payment confirmation dialog, whose Confirm animates the
 * balance to the server's new value, or a star-count refresh.
 */
package com.galdevan.squareloyalty.square.activities.virtual_balance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.Utils.Utils;
import com.galdevan.squareloyalty.http.model.ReloadingStampsEvent;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.auth.login.SquareLoginActivity;
import com.galdevan.squareloyalty.square.activities.cart_step_1.CartStep1Activity;
import com.galdevan.squareloyalty.square.activities.cart_step_2.CartStep2Activity;
import com.galdevan.squareloyalty.square.activities.payment_type.CartTypePaymentActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.GsonProvider;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.VirtualBalanceQRCode;
import com.galdevan.squareloyalty.square.model.event.TakingPaymentConfirmationEvent;
import com.galdevan.squareloyalty.square.response.CustomerCardsResponse;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.CreateCustomer;
import com.galdevan.squareloyalty.square.retrofit.NetworkHelper;
import com.galdevan.squareloyalty.square.retrofit.VirtualBalance;
import com.galdevan.squareloyalty.square.widgets.CountAnimationTextView;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualBalanceActivity extends L5BaseActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, VirtualBalanceActivity.class);
    }

    @BindView(R.id.tv__amount)
    CountAnimationTextView tvAmount;

    @BindView(R.id.ed__amount_of_money)
    EditText edAmountOfMoney;

    @BindView(R.id.btn__add)
    Button btnAdd;

    @BindView(R.id.ll__content)
    ConstraintLayout llContent;

    @BindView(R.id.iv__my_card)
    ImageView ivMyCard;

    @BindView(R.id.iv__qr_image)
    ImageView ivQrImage;

    @BindView(R.id.tv__stars)
    CountAnimationTextView tvStars;

    /**
     * Last balance in cents from loadVirtualBalance or a confirmed payment. It stays 0 until the
     * first load succeeds and is the starting point of the balance animation.
     */
    private int currentBalance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_balance);

        edAmountOfMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables Add and leaves the CartManager value as it was.
                if (TextUtils.isEmpty(s.toString())) {
                    btnAdd.setEnabled(false);
                } else {
                    double money;
                    try {
                        money = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        // incomplete input such as "."
                        btnAdd.setEnabled(false);
                        return;
                    }
                    // For example, typing "12.5" passes 12.5 here, and typing "1." parses to 1.0,
                    // so both enable Add.
                    CartManager.shared().addVirtualBalance(money);
                    btnAdd.setEnabled(true);
                }
            }
        });
        // Shows the stored star count at once. updateStars later animates from this stored value
        // to the server's count.
        tvStars.setText(String.valueOf(PrefUtils.currentStarBalance()));
        // The result is ignored here. The call only shows the account prompt to a user without
        // loyalty registration.
        checkAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Runs on every onResume, so the balance and QR code are refetched each time the screen
     * returns.
     */
    private void loadData() {
        if (!Customer.shared().isSquareRegistered()) {
            // Shows zero and stops: without Square registration there is no HUD, no QR code and no
            // request, and currentBalance keeps its value.
            showBalance(0);
            return;
        }
        // The card image is hidden and the QR code is drawn before the request, so both change
        // even if loading the balance fails.
        ivMyCard.setVisibility(View.GONE);
        generateQrCode();
        showHud();
        VirtualBalance.loadVirtualBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Integer balance) {
                        if (!isActive()) {
                            return;
                        }
                        hideHud();
                        currentBalance = balance;
                        showBalance(balance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }
                        hideHud();
                    }
                });

    }

    /**
     * Sets the formatted text at once, without animation, and makes the amount visible.
     */
    private void showBalance(int costInCents) {
        tvAmount.setText(MoneyFormatter.stringForPrice(costInCents));
        tvAmount.setVisibility(View.VISIBLE);
    }

    /**
     * Counts in cents and shows each step in dollars, so 1250 cents ends at $12.50.
     */
    private void showBalance(double oldCostInCents, double costInCents) {
        tvAmount
                .setInterpolator(new AccelerateInterpolator())
                .setAnimationDuration(1000)
                .setDecimalFormat(new DecimalFormat("$0.00") {
                    @Override
                    public StringBuffer format(long cents, StringBuffer result, FieldPosition position) {
                        return super.format(cents / 100.0, result, position);
                    }
                })
                .countAnimation((int) oldCostInCents, (int) costInCents);
    }

    /**
     * Returns false and shows a Yes/No prompt when the customer has no loyalty registration. Only
     * Yes opens the login screen.
     */
    private boolean checkAuth() {
        boolean okAuth = true;
        if (!Customer.shared().isLoyaltyRegistered()) {
            okAuth = false;
            showSimpleAlert("You must have an account to add funds to your E-Wallet.",
                    "Would you like to create one now?",
                    "Yes",
                    "No",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            openAuth();
                        }
                    });
        }
        return okAuth;
    }

    private void openAuth() {
        startActivity(SquareLoginActivity.getCallingIntent(VirtualBalanceActivity.this));
    }

    /**
     * Stops at the auth prompt. Otherwise a Square-registered customer goes to the payment type, a
     * customer who can be registered is created first, and any other customer starts at cart step
     * 1.
     */
    @OnClick(R.id.btn__add)
    public void touchAddButton() {
        if (!checkAuth()) {
            return;
        }
        if (Customer.shared().isSquareRegistered()) {
            showTypePayment();
        } else if (Customer.shared().isCanBeSquareRegistered()) {
            showHud();
            // Creates the Square customer from the stored profile fields and shows the HUD while
            // this runs.
            CreateCustomer
                    .createCustomer(
                            Customer.shared().getGivenName(),
                            Customer.shared().getFamilyName(),
                            Customer.shared().getEmail(),
                            Customer.shared().getPhone(),
                            Customer.shared().getBirthday())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            if (!isActive()) {
                                return;
                            }
                            // Opens the payment-type screen on each emitted value. Only onError
                            // hides the HUD here.
                            showTypePayment();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isActive()) {
                                return;
                            }
                            hideHud();
                            showSimpleAlert("Error occurred. Please try again.");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            showStep1();
        }
    }

    private void loadSavedCards() {
        ApiServiceFactory.squareService().getSavedCards(Customer.shared().getSquareId())
                .map(new Function<CustomerCardsResponse, Integer>() {
                    @Override
                    public Integer apply(CustomerCardsResponse response) throws Exception {
                        List<?> cards = new ArrayList<>();
                        if (response != null && response.cards != null) {
                            cards = response.cards;
                        }
                        return cards.size();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer cardCount) {
                        if (!isActive()) {
                            return;
                        }
                        hideHud();
                        if (cardCount > 0) {
                            showTypePayment();
                        } else {
                            showStep2();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }
                        hideHud();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showTypePayment() {
        startActivity(CartTypePaymentActivity.getCallingIntent(this, true));
    }

    private void showStep1() {
        startActivity(CartStep1Activity.getCallingIntent(this, true));
    }

    private void showStep2() {
        startActivity(CartStep2Activity.getCallingIntent(this, true));
    }

    /**
     * Shows the charge with MoneyFormatter. Only Confirm sends the confirmation, and No does
     * nothing.
     */
    private void showAlertConfirm(final String confirmationId, long amount) {
        showSimpleAlert(
                "Payment confirmation",
                "Your Pre-Order E-Wallet balance will be charged " + MoneyFormatter.stringForPrice(amount) + ". Confirm payment?",
                "Confirm",
                "No",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        sendConfirmTakePayment(confirmationId);
                    }
                });
    }

    private void sendConfirmTakePayment(String confirmationId) {
        showHud();
        ApiServiceFactory.squareService().takePaymentConfirm(confirmationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!isActive()) {
                            return;
                        }
                        // The HUD is hidden before parsing, so it goes away whatever the body
                        // contains.
                        hideHud();
                        try {
                            JSONObject json = new JSONObject(s);
                            // A missing status reads as "" and returns with no change, as does a
                            // body that is not JSON.
                            if (!json.optString("status", "").equals("success")) {
                                return;
                            }
                            int newBalance = json.optInt("current_virtual_balance", 0);
                            // The old value is read before currentBalance is overwritten. For
                            // example, 1000 and then
                            // {"status":"success","current_virtual_balance":1250} animates $10.00
                            // to $12.50. A missing balance key gives 0.
                            int oldBalance = currentBalance;
                            currentBalance = newBalance;
                            showBalance(oldBalance, currentBalance);
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }
                        hideHud();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, so CartManager loses the amount from the text watcher
        // when this screen is destroyed.
        CartManager.shared().removeVirtualBalance();
        super.onDestroy();
    }

    /**
     * Any failure while serializing or encoding leaves the image as it was.
     */
    private void generateQrCode() {
        try {
            VirtualBalanceQRCode value = new VirtualBalanceQRCode();
            String json = GsonProvider.toJson(value);
            Bitmap bitmap = Utils.TextToImageEncode(json);
            ivQrImage.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the dialog can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TakingPaymentConfirmationEvent event) {
        showAlertConfirm(event.confirmationId, event.amount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadingStampsEvent event) {
        updateStars();
    }

    private void updateStars() {
        // The stored count is read before the request, so the animation runs from the old value to
        // the new one.
        final int starCount = PrefUtils.currentStarBalance();
        NetworkHelper
                .previewRetrieveLoyaltyStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Integer stars) {
                        if (!isActive()) {
                            return;
                        }
                        // The new count is saved before animating. On error, both the stored and
                        // the shown count stay as they were.
                        PrefUtils.saveCurrentStarBalance(stars);
                        tvStars
                                .setInterpolator(new AccelerateInterpolator())
                                .setAnimationDuration(1000)
                                .countAnimation(starCount, stars);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public boolean useSimpleDismissKeyboard() {
        return true;
    }
}
