/*
 * Shows the customer's saved cards and lets them pay the current cart by tapping a saved card, by
 * entering a new card, or by spending their virtual balance. A boolean mode flag comes from the
 * intent or the saved state and holds for the screen's life. When the flag is set, the balance
 * panel is hidden and never loaded, charges send 1 as the last argument, success opens the virtual
 * balance success screen, and no transaction is cached in the order queue. A saved-card payment
 * creates an order, charges the card, parses the JSON reply, may cache the transaction id, and
 * opens a success screen. A balance payment first checks that the loaded balance covers the cart,
 * then creates an order and charges the balance. Each UI callback first checks isActive, so late
 * replies do not touch a finished screen.
 */
package com.galdevan.squareloyalty.square.activities.payment_type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.cart_step_2.CartStep2Activity;
import com.galdevan.squareloyalty.square.activities.cart_success_payment.CartSuccessPaymentActivity;
import com.galdevan.squareloyalty.square.activities.cart_virtual_balance_success_payment.CartVirtualBalanceSuccessPaymentActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppException;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.CustomerCard;
import com.galdevan.squareloyalty.square.response.CreatingOrderResponse;
import com.galdevan.squareloyalty.square.response.CustomerCardsResponse;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.CreateOrder;
import com.galdevan.squareloyalty.square.retrofit.VirtualBalance;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartTypePaymentActivity extends L5BaseActivity {
    /**
     * Used both as the intent extra key and as the saved-state key, so the mode flag survives
     * activity recreation.
     */
    private static final String KEY_VIRTUAL_BALANCE = "virtual_balance;";
    @BindView(R.id.rv)
    EmptyRecyclerView rv;
    @BindView(R.id.tv__empty)
    TextView tvEmpty;
    @BindView(R.id.ll__virtual_balance)
    LinearLayout llVirtualBalance;
    @BindView(R.id.tv__amount_of_virtual_balance)
    TextView tvAmountOfVirtualBalance;
    /**
     * Created on the first render and reused afterwards, so later loads only replace the card
     * list.
     */
    private CartTypePaymentAdapter mAdapter;
    /**
     * Holds the subscription of the saved-cards load, set as soon as that load subscribes.
     */
    private Disposable mDisposable;
    private boolean mIsVirtualBalance;
    /**
     * Last balance received; it stays 0 until showBalance runs, so before that any cart amount
     * above 0 fails the sufficiency check.
     */
    private int mVirtualBalanceAmount;

    /**
     * The flag passed here picks the mode for the whole screen and is read back in onCreate.
     */
    public static Intent getCallingIntent(Context context, boolean isVirtualBalance) {
        Intent intent = new Intent(context, CartTypePaymentActivity.class);
        intent.putExtra(KEY_VIRTUAL_BALANCE, isVirtualBalance);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_card_type_payment);
        // A fresh start reads the intent extra, defaulting to false; a recreated activity reads
        // the value written by onSaveInstanceState instead.
        if (savedInstanceState == null) {
            mIsVirtualBalance = getIntent().getBooleanExtra(KEY_VIRTUAL_BALANCE, false);
        } else {
            mIsVirtualBalance = savedInstanceState.getBoolean(KEY_VIRTUAL_BALANCE);
        }
        // setUp runs before both loads because their results write into the list and the balance
        // label.
        setUp();
        // The balance is only fetched in the mode where its panel is visible.
        if (!mIsVirtualBalance) {
            loadVirtualBalance();
        }
        loadSavedCards();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VIRTUAL_BALANCE, mIsVirtualBalance);
    }


    @Override
    public boolean shouldFinishAfterPayment() {
        return true;
    }

    /**
     * Sets up the card list with an empty-state text, a vertical layout and a gray divider, then
     * shows the balance panel only when the mode flag is false.
     */
    private void setUp() {
        rv.setEmptyView(tvEmpty);
        rv.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(AppApplication.getInstance(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.spacing_gray_divider_recycler));
        rv.addItemDecoration(itemDecoration);
        if (!mIsVirtualBalance) {
            llVirtualBalance.setVisibility(View.VISIBLE);
        } else {
            llVirtualBalance.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the balance on an io thread and delivers it on the main thread; on error nothing
     * changes, so the label and stored amount keep their previous values.
     */
    private void loadVirtualBalance() {
        VirtualBalance
                .loadVirtualBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Integer result) {
                        // The reply can arrive after the screen has closed; the guard keeps it
                        // from writing into dead views.
                        if (!isActive()) return;
                        showBalance(result);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }
                });

    }

    /**
     * The raw amount is kept for isAvailablePayWithVirtualBalance, while the label gets the
     * formatted price.
     */
    private void showBalance(int result) {
        mVirtualBalanceAmount = result;
        String balance = MoneyFormatter.stringForPrice(result);
        tvAmountOfVirtualBalance.setText(balance);
    }


    /**
     * Shows the progress hud and fetches cards for the current customer's square id; the hud is
     * hidden in onComplete on success or in onError on failure.
     */
    private void loadSavedCards() {
        showHud();
        ApiServiceFactory.squareService().getSavedCards(Customer.shared().getSquareId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CustomerCardsResponse, List<CustomerCard>>() {
                    @Override
                    public List<CustomerCard> apply(CustomerCardsResponse customerResponse) throws Exception {
                        // A null reply or a null card list becomes an empty list, so render shows
                        // the empty text instead of failing.
                        return customerResponse != null && customerResponse.cards != null
                                ? customerResponse.cards
                                : new ArrayList<>();
                    }
                })
                .subscribe(new Observer<List<CustomerCard>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<CustomerCard> customerCards) {
                        if (!isActive()) return;
                        render(customerCards);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        hideHud();
                        showGeneralError();
                    }

                    @Override
                    public void onComplete() {
                        if (!isActive()) return;
                        hideHud();
                    }
                });
    }

    /**
     * The first call creates the adapter, attaches it and routes card taps to handleOnItemClick;
     * later calls only hand the new list to reset.
     */
    private void render(List<CustomerCard> customerCards) {
        if (mAdapter == null) {
            mAdapter = new CartTypePaymentAdapter(this);
            rv.setAdapter(mAdapter);
            mAdapter.setListener(new CartTypePaymentAdapter.PaymentTypeAdapterListener() {
                @Override
                public void onItemClick(CustomerCard item) {
                    handleOnItemClick(item);
                }
            });
        }
        mAdapter.reset(customerCards);
    }

    /**
     * The flatMap makes the charge wait for the created order, and the order reply supplies the id
     * and amount that are charged.
     */
    private void handleOnItemClick(final CustomerCard item) {
        //create order and charge the saved card
        showHud();
        CreateOrder.createOrder()
                .flatMap(new Function<CreatingOrderResponse, ObservableSource<ChargeSavedCartData>>() {
                    @Override
                    public ObservableSource<ChargeSavedCartData> apply(final CreatingOrderResponse response) throws Exception {
                        return payWithSavedCard(item, response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChargeSavedCartData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChargeSavedCartData result) {
                        if (!isActive()) return;
                        hideHud();
                        // The mode decides the success screen; only the card-payment screen
                        // receives the receipt and the queue flag.
                        if (mIsVirtualBalance) {

                            showVirtualBalanceSuccess();
                        } else {
                            showSuccess(result.receipt, result.isQueuePayment);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        hideHud();
                        // Only an AppException carries a message meant for the user, namely the
                        // server's error detail; any other failure, such as bad JSON or a missing
                        // transaction id, shows the generic text.
                        String message = "";
                        if (e instanceof AppException) {
                            message = e.getMessage();
                        }
                        if (TextUtils.isEmpty(message)) {
                            message = "There was an error during the payment";
                        }
                        showSimpleAlert("Error", message);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Charges the saved card for the given order and turns the server's JSON reply into
     * ChargeSavedCartData, or into an error that ends the chain.
     */
    private Observable<ChargeSavedCartData> payWithSavedCard(final CustomerCard item, CreatingOrderResponse response) {
        final String orderId = response.id;
        final long amount = response.amount;
        // An empty order id means ordering is closed. This runs on an io thread, so the alert with
        // the server's details is shown on the main thread, and the chain ends without a charge.
        if (TextUtils.isEmpty(orderId)) {
            runOnUiThread(() -> {
                hideHud();
                showSimpleAlert("Mobile Orders Closed Now!", response.details);
            });
            return Observable.empty();
        }
        // The first two entries are passed as the location coordinates, so the array must hold at
        // least two values.
        double[] locationInfo = Customer.shared().getLocations();

        return (mIsVirtualBalance
                ? ApiServiceFactory.squareService().chargeSavedCard(Customer.shared().getGivenName(), Customer.shared().getFamilyName(), item.brand,
                item.last4, Customer.shared().getSquareId(), item.id, orderId, amount, CartManager.shared().locationId, locationInfo[0], locationInfo[1],
                mIsVirtualBalance ? 1 : 0)
                : ApiServiceFactory.squareService().chargeSavedCard(Customer.shared().getGivenName(), Customer.shared().getFamilyName(), item.brand,
                item.last4, Customer.shared().getSquareId(), item.id, orderId, amount, CartManager.shared().locationId, locationInfo[0], locationInfo[1],
                mIsVirtualBalance ? 1 : 0))
                .flatMap(new Function<String, ObservableSource<ChargeSavedCartData>>() {
                    @Override
                    public ObservableSource<ChargeSavedCartData> apply(String s) throws Exception {
                        // A non-empty errors array fails the charge with the first error's detail;
                        // a blank detail is replaced by the generic message.
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray arr = jsonObject.optJSONArray("errors");
                        if (arr != null && arr.length() > 0) {
                            JSONObject object = arr.getJSONObject(0);
                            String detail = object.optString("detail");
                            if (TextUtils.isEmpty(detail.trim())) {
                                detail = "There was an error during the payment";
                            }
                            return Observable.error(new AppException(detail));
                        }
                        // Only the transaction id and created_at are required; tenders and
                        // custom_data are optional. For example,
                        // {"transaction":{"id":"T1","created_at":"x"}} succeeds with a null
                        // tenderId and a false queue flag.
                        String id = null;
                        String paidAt = null;
                        String tenderId = null;
                        JSONObject transaction = jsonObject.optJSONObject("transaction");
                        if (transaction != null) {
                            id = transaction.optString("id");
                            paidAt = transaction.optString("created_at");
                            JSONArray tenders = transaction.optJSONArray("tenders");
                            if (tenders != null && tenders.length() > 0) {
                                tenderId = tenders.getJSONObject(0).optString("id");
                            }
                        }
                        boolean isQueue = false;
                        JSONObject customObject = jsonObject.optJSONObject("custom_data");
                        if (customObject != null) {
                            isQueue = customObject.optBoolean("is_queue");
                        }
                        // A reply with neither errors nor a usable transaction also fails here,
                        // and the user sees the generic message.
                        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(paidAt)) {
                            return Observable.error(new RuntimeException("There was an error during the payment"));
                        }
                        ChargeSavedCartData data = new ChargeSavedCartData(id, paidAt, isQueue, tenderId);
                        return Observable.just(data);
                    }
                }).flatMap(new Function<ChargeSavedCartData, ObservableSource<ChargeSavedCartData>>() {
                    @Override
                    public ObservableSource<ChargeSavedCartData> apply(ChargeSavedCartData result) throws Exception {
                        //if this payment is virtual balance, don't save to queue
                        if (mIsVirtualBalance) {
                            return Observable.just(result);
                        }
                        // A queued payment's transaction id is appended to the customer's cached
                        // order list and saved back; a null list starts empty.
                        if (result.isQueuePayment) {
                            List<String> cacheOrders = Customer.shared().getSquareOrderQueue();
                            if (cacheOrders == null) {
                                cacheOrders = new ArrayList<>();
                            }
                            cacheOrders.add(result.transactionId);
                            Customer.shared().saveSquareOrderQueue(cacheOrders);
                        }
                        return Observable.just(result);
                    }
                });
    }

    /**
     * Opens the card-payment success screen with the receipt and the queue flag.
     */
    private void showSuccess(String receipt, boolean isQueue) {
        Intent i = CartSuccessPaymentActivity.getCallingIntent(this, receipt, isQueue);
        startActivity(i);
    }


    /**
     * Card entry starts with the same mode flag, so a new-card payment follows the same mode as
     * this screen.
     */
    @OnClick(R.id.btn__pay_with_new_card)
    public void touchPayWithNewCardButton() {
        //go to card entry
        Intent i = CartStep2Activity.getCallingIntent(this, mIsVirtualBalance);
        startActivity(i);
    }

    /**
     * For example, a balance of 1500 against a cart of 1200 passes, and against 1600 it fails; in
     * virtual-balance mode it always fails.
     */
    private boolean isAvailablePayWithVirtualBalance() {
        return !mIsVirtualBalance && mVirtualBalanceAmount >= CartManager.shared().amount();
    }

    @OnClick(R.id.ll__pay_with_virtual_balance)
    public void payWithVirtualBalance() {
        // An insufficient balance stops here, before any order is created.
        if (!isAvailablePayWithVirtualBalance()) {
            showSimpleAlert("Unavailable for payment with your virtual balance", "insufficient funds");
            return;
        }
        //show loading
        showHud();
        CreateOrder.createOrder(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreatingOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CreatingOrderResponse result) {
                        if (!isActive()) return;
                        // The hud is hidden before the branch and shown again by
                        // payWithVirtualBalance, so the user sees loading during both requests.
                        hideHud();
                        if (TextUtils.isEmpty(result.id)) {
                            showSimpleAlert("Mobile Orders Closed Now!", result.details);
                        } else {
                            // An empty order id means no order was created, so the server's
                            // details are shown and no charge is made.
                            payWithVirtualBalance(result.id, result.amount);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        hideHud();
                        showSimpleAlert("Error", "There was an error during the payment");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @OnClick(R.id.pay_with_ewallet)
    public void paywithEwallet() {
        payWithVirtualBalance();
    }

    /**
     * Charges the created order against the balance; unlike the saved-card path, it also requires
     * a tender id, and the result carries the order id with a false queue flag, so nothing is
     * cached in the queue.
     */
    private void payWithVirtualBalance(final String orderId, long amount) {
        showHud();
        ApiServiceFactory.squareService().chargeByVirtualBalance(Customer.shared().getSquareId(), orderId, amount, CartManager.shared().locationId)
                .map(new Function<String, ChargeSavedCartData>() {
                    @Override
                    public ChargeSavedCartData apply(String s) throws Exception {
                        // Parsing throws inside map instead of returning an error source, and the
                        // thrown exception still reaches onError below.
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray arr = jsonObject.optJSONArray("errors");
                        if (arr != null && arr.length() > 0) {
                            JSONObject object = arr.getJSONObject(0);
                            String detail = object.optString("detail");
                            if (TextUtils.isEmpty(detail.trim())) {
                                detail = "There was an error during the payment";
                            }
                            throw new AppException(detail);
                        }
                        String id = null;
                        String paidAt = null;
                        String tenderId = null;
                        JSONObject transaction = jsonObject.optJSONObject("transaction");
                        if (transaction != null) {
                            id = transaction.optString("id");
                            paidAt = transaction.optString("created_at");
                            JSONArray tenders = transaction.optJSONArray("tenders");
                            if (tenders != null && tenders.length() > 0) {
                                tenderId = tenders.getJSONObject(0).optString("id");
                            }
                        }
                        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(paidAt) || TextUtils.isEmpty(tenderId)) {
                            throw new RuntimeException("There was an error during the payment");
                        }
                        return new ChargeSavedCartData(orderId, paidAt, false, tenderId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ChargeSavedCartData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ChargeSavedCartData result) {
                        if (!isActive()) return;
                        hideHud();
                        showSuccess(result.receipt, result.isQueuePayment);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        hideHud();
                        String message = "";
                        if (e instanceof AppException) {
                            message = e.getMessage();
                        }
                        if (TextUtils.isEmpty(message)) {
                            message = "There was an error during the payment";
                        }
                        showSimpleAlert("Error", message);
                    }
                });
    }


    /**
     * Opens the success screen for virtual-balance mode, which takes no payment details.
     */
    private void showVirtualBalanceSuccess() {
        Intent i = CartVirtualBalanceSuccessPaymentActivity.getCallingIntent(this);
        startActivity(i);
    }
}
