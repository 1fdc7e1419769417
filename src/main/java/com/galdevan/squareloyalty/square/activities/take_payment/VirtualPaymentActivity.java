/*
 * Lets the user charge a customer in one of three ways, chosen by tab: scan the customer's QR code
 * after typing an amount, look the customer up by phone and charge them, or browse past
 * e-payments. Both charge paths read the amount and the checked radio button. They post to the
 * Square service on an IO thread and handle the JSON reply on the main thread behind a progress
 * hud. A QR charge answered with success leaves a waiting dialog open until a
 * TakingPaymentUserAcceptedEvent closes it, reloads the list and switches to the e-payments tab.
 * The manager pages the transaction list and reports each page through onSuccess or onError.
 */
package com.galdevan.squareloyalty.square.activities.take_payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.GsonProvider;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.helper.RequestCode;
import com.galdevan.squareloyalty.square.helper.paging.InfiniteScrollListener;
import com.galdevan.squareloyalty.square.model.VirtualBalanceQRCode;
import com.galdevan.squareloyalty.square.model.event.TakingPaymentUserAcceptedEvent;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the manager's callback: getFromBeginning and getTransactions are passed this activity,
 * and each page or error comes back to onSuccess or onError.
 */
public class VirtualPaymentActivity extends L5BaseActivity implements VirtualPaymentTransactionManager.VirtualPaymentTransactionManagerCallback {
    @BindView(R.id.ed__amount)
    EditText edAmount;
    @BindView(R.id.tender)
    RadioButton tender_RB;
    @BindView(R.id.rent)
    RadioButton refund_RB;
    @BindView(R.id.loan)
    RadioButton load_RB;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.fl__scan)
    FrameLayout flScan;
    @BindView(R.id.fl__payments)
    FrameLayout flPayments;
    @BindView(R.id.tv__empty)
    TextView tvEmpty;
    @BindView(R.id.rv__payments)
    EmptyRecyclerView rvPayments;
    @BindView(R.id.srl__payments)
    SwipeRefreshLayout srlPayments;
    @BindView(R.id.screen_pb__progress)
    ProgressBar screenPbProgress;

    @BindView(R.id.phone__et)
    EditText phone_et;
    /**
     * Created when the first page of results arrives and reused afterwards, with later pages
     * appended to it.
     */
    private VirtualPaymentTransactionAdapter mAdapter;
    private VirtualPaymentTransactionManager mManager;

    private static final String TAB_FIRST = "SCAN";
    private static final String TAB_SECOND = "E-PAYMENTS";
    private static final String PHONE_SEARCH = "SEARCH";

    /**
     * Kept so the confirmation event can close the waiting dialog opened after a successful QR
     * charge.
     */
    private MaterialDialog mWaitingDialog;
    @BindView(R.id.customer__info)
    TextView customerTv;
    @BindView(R.id.search__btn)
    Button searchBtn;
    @BindView(R.id.search_by_tv)
    TextView searchByTv;
    @BindView(R.id.takepy_phoneView)
    LinearLayout phoneView;
    @BindView(R.id.takepy__btn)
    Button takePaymentBtn;

    /**
     * Id of the customer found by the last phone search. Empty means none, and takePaymentClicked
     * refuses to charge until a search sets it.
     */
    private String customerId = "";

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, VirtualPaymentActivity.class);
    }

    @OnClick(R.id.search__btn)
    public void searchClicked(View view) {
        searchCustomerByPhone(phone_et.getText().toString().trim());
    }

    /**
     * The customer device id sent here is this device's own id, the same value that is also sent
     * as the first argument.
     */
    @OnClick(R.id.takepy__btn)
    public void takePaymentClicked(View view) {
       if(customerId.isEmpty()){
           showSimpleAlert("Customer","First search customer to take payment!");
       }
       else {
           takePaymentByPhone(customerId, Customer.shared().getDeviceId());
       }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_payment);

        // Tab texts double as keys: selectTab compares each tab's text with these constants to
        // choose which panels to show.
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText(TAB_FIRST);
        tabLayout.addTab(firstTab);


        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText(TAB_SECOND);
        tabLayout.addTab(secondTab);

        TabLayout.Tab thirdTab = tabLayout.newTab();
        thirdTab.setText(PHONE_SEARCH);
        tabLayout.addTab(thirdTab);


        tabLayout.setTabTextColors(
                ContextCompat.getColor(this, R.color.take_payment_tab_normal),
                ContextCompat.getColor(this, R.color.take_payment_tab_active)
        );
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.take_payment_tab_active));
        // Reselecting also calls selectTab, so tapping the current tab applies its panel
        // visibility again.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                selectTab(tab);
            }
        });
        edAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key starts a scan only on the first (SCAN) tab. Elsewhere
                // the event is returned unhandled.
                if (actionId == EditorInfo.IME_ACTION_DONE && tabLayout.getSelectedTabPosition() == 0) {
                    showScan();
                    return true;
                }
                return false;
            }
        });

        // setHasFixedSize tells the list that item changes don't alter its own size. tvEmpty is
        // shown in place of the list when there are no rows.
        rvPayments.setHasFixedSize(true);
        rvPayments.setEmptyView(tvEmpty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPayments.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(AppApplication.getInstance(), DividerItemDecoration.VERTICAL);
        //noinspection deprecation
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.spacing_gray_divider_recycler));
        rvPayments.addItemDecoration(dividerItemDecoration);

        // The listener was attached after the tabs were added, so the first tab's panels are
        // applied here by hand.
        selectTab(Objects.requireNonNull(tabLayout.getTabAt(0)));
        mManager = new VirtualPaymentTransactionManager() {
            @Override
            public void onDataLoaded(List<TransactionTakePayment> transactions) {

            }

            @Override
            public void cancelLoading() {

            }
        };
        // The scroll listener is given the manager. onLoadMore posts the next-page request to the
        // list's queue, so it runs after the current scroll callback returns.
        rvPayments.addOnScrollListener(new InfiniteScrollListener(layoutManager, mManager) {
            @Override
            public void onLoadMore() {
                rvPayments.post(new Runnable() {
                    @Override
                    public void run() {
                        mManager.getTransactions(VirtualPaymentActivity.this);
                    }
                });

            }
        });

        // Pull-to-refresh restarts from the first page. checkAndShowError and onSuccess turn the
        // spinner off.
        srlPayments.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTransactions();
            }
        });
        loadTransactions();
    }

    /**
     * Tabs are told apart by their text, so a tab with no text is ignored. SEARCH shows the scan
     * frame together with the phone panel. Any other text, here E-PAYMENTS, shows only the
     * payments list.
     */
    private void selectTab(TabLayout.Tab tab) {
        if (tab.getText() == null) return;
        if (tab.getText().equals(TAB_FIRST)) {
            flScan.setVisibility(View.VISIBLE);
            flPayments.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            searchByTv.setText("Enter the total checkout amount to scan for payment.");
        }
        else if (tab.getText().equals(PHONE_SEARCH)){
            searchByTv.setVisibility(View.INVISIBLE);

            phoneView.setVisibility(View.VISIBLE);
            flScan.setVisibility(View.VISIBLE);
            flPayments.setVisibility(View.GONE);
        }
        else {
            phoneView.setVisibility(View.GONE);
            flScan.setVisibility(View.GONE);
            flPayments.setVisibility(View.VISIBLE);
        }
    }

    private void showScan() {
        int amountInCents = amountToTakeInCents();
        // An empty or unreadable field gives -1. Zero is rejected too, so no scan starts without
        // a positive amount.
        if (amountInCents <= 0) return;

        IntentIntegrator integrator = new IntentIntegrator(this); // `this` is the current Activity
        // The request code lets onActivityResult pick out this scan's result. Only QR codes are
        // accepted, and the scanner may rotate.
        integrator.setRequestCode(RequestCode.QR_CODE_TO_TAKE_PAYMENT);
        integrator.setDesiredBarcodeFormats("QR_CODE");
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null content, as from a cancelled scan, does nothing. The content is read as JSON for
        // VirtualBalanceQRCode, and any exception while parsing it or reading userId and deviceId
        // shows the alert.
        if (requestCode == RequestCode.QR_CODE_TO_TAKE_PAYMENT) {
            IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
            if (result.getContents() != null) {
                try {
                    String jsonString = result.getContents();
                    final VirtualBalanceQRCode qrCode = GsonProvider.getInstance().fromJson(jsonString, VirtualBalanceQRCode.class);
                    // The amount is read again here from the field, so an edit made while scanning
                    // is what gets charged.
                    takePayment(qrCode.userId, qrCode.deviceId);
                } catch (Exception e) {
                    showSimpleAlert("Error occurred during reading QRCode. Please try again.");
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the field's value in whole cents, or -1 when there is none.
     */
    private int amountToTakeInCents() {
        String amountString = edAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amountString)) return -1;
        // Text that doesn't parse as a double, such as ".", gives -1 like an empty field.
        // Formatting with Locale.US keeps a dot as the decimal separator, so the second parse
        // succeeds. For example, "2.5" becomes "2.50", then 2.5, then 250 cents.
        try {
            double amount = Double.parseDouble(String.format(Locale.US, "%.2f", Double.parseDouble(amountString)));
            // Rounding instead of truncating keeps a value like 19.99, whose product with 100
            // lands just below 1999 in double arithmetic, at 1999 cents.
            return (int) Math.round(amount * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void takePayment(String customerId, String customerDeviceId) {
        int amountInCents = amountToTakeInCents();
        // -1 means the field was empty or unreadable. Unlike showScan, zero passes this check.
        if (amountInCents < 0) {
            return;
        }

        // If none of the three buttons is checked, all flags stay 0 and the request still goes
        // out.
        boolean tender = false;
        int refund = 0;
        int load = 0;

        // Later checks override earlier ones
        if (load_RB.isChecked()) {
            load = 1;
        }
        if (refund_RB.isChecked()) {
            load = 0;refund = 1;
        }
        if (tender_RB.isChecked()) {
            load = refund = 0;
            tender = true;
        }

        // The hud stays up until a reply arrives. Either handler hides it, but only while the
        // activity is still active.
        showHud();
        // Arguments in order: this device id, customer id, customer device id, 1, cents, load
        // flag, refund flag, tender as 0 or 1.
        ApiServiceFactory.squareService().takePayment(Customer.shared().getDeviceId(),customerId, customerDeviceId, 1, amountInCents, load, refund, tender ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A reply that arrives after the activity is no longer active is dropped
                        // before any view is touched.
                        if (!isActive()) return;
                        hideHud();

                        try
                        {

                            //Creating Json object
                            JSONObject jObj = new JSONObject(response);

                            // Only "error" and "success" are acted on. Any other status, or a
                            // reply that is not JSON, leaves the screen with no message.
                            String status =jObj.optString("status");

                            if(status.equals("error")) {
                                String desc = jObj.optString("message");

                                showSimpleAlert("Error",desc);


                            }else if(status.equals("success")){


                                // This dialog stays open until showAlertSuccess dismisses it when
                                // the customer's acceptance event arrives.
                                mWaitingDialog = showSimpleAlert("Waiting", "Waiting for confirmation from Customer...","OK");
                            }

                        }
                        catch(JSONException e){

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        hideHud();

                        showSimpleAlert("Error", "There was an error. Please retry.");
                    }
                });
    }

    private void searchCustomerByPhone(String phone) {
        // A new search forgets the previous customer, so a failed one can't charge them.
        customerId = "";
        customerTv.setText("");
        // An empty number is flagged on the field and no request is sent, so customerId stays
        // cleared.
        if (phone.trim().isEmpty()) {
            phone_et.setError("Required");

            return;
        }
        showHud();

        // The search fills customerTv and customerId only for a reply whose status is not "error"
        // and whose result array has at least one entry.
        ApiServiceFactory.squareService().searchcustomerbyPhone(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!isActive()) return;
                        hideHud();

                        try {

                            JSONObject jObj = new JSONObject(response);

                            String status = jObj.optString("status");

                            if (status.equals("error")) {
                                String desc = jObj.optString("message");

                                showSimpleAlert("Error", desc);


                            } else {

                               // Only the first match is used. A missing or empty array makes
                               // getJSONArray or get(0) throw JSONException, which is swallowed
                               // and leaves no customer.
                               JSONArray result = jObj.getJSONArray("result");
                                    JSONObject customerObj = (JSONObject) result.get(0);
                                    // Missing keys read as empty strings through optString, so the
                                    // card shows blanks rather than failing.
                                    String customerInfo = "<b>Customer Name: </b>"+customerObj.optString("given_name")+" "+customerObj.optString("family_name")+"<br>Email: "+customerObj.optString("email")+"<br>Phone: "+customerObj.optString("phone")+"<br>";
                                    customerTv.setText(Html.fromHtml(customerInfo));
                                    // Setting customerId lets takePaymentClicked charge this
                                    // customer until the next search clears it.
                                    customerId =  customerObj.optString("id");


                                }



                        } catch (JSONException e) {

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        hideHud();

                        showSimpleAlert("Error", "There was an error. Please retry.");
                    }
                });
    }


    /**
     * Unlike takePayment, an empty or unreadable amount is flagged on the field, though zero still
     * passes. The first checked button in load, refund, tender order sets the flags, so a checked
     * load wins.
     */
    private void takePaymentByPhone(String customerId, String customerDeviceId) {
        int amountInCents = amountToTakeInCents();
        if (amountInCents < 0) {

            edAmount.setError("Required");
            return;
        }

        boolean tender = false;
        int refund = 0;
        int load = 0;

        if (load_RB.isChecked()) {
            load = 1;
        } else if (refund_RB.isChecked()) {
            load = 0;refund = 1;
        } else if (tender_RB.isChecked()) {
            load = refund = 0;
            tender = true;
        }

        showHud();
        // Sends the same arguments as takePayment's request, including the constant 1, to the
        // by-phone endpoint.
        ApiServiceFactory.squareService().takePaymentByPhone(Customer.shared().getDeviceId(),customerId, customerDeviceId, 1, amountInCents, load, refund, tender ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!isActive()) return;
                        hideHud();

                        try
                        {

                            //Creating Json object
                            JSONObject jObj = new JSONObject(response);

                            String status =jObj.optString("status");

                            if(status.equals("error")) {
                                String desc = jObj.optString("message");

                                showSimpleAlert("Error",desc);


                            }else{

                                // Any status other than "error" counts as success, and the status
                                // text itself is shown as the message. No waiting dialog is kept
                                // for this path.
                                showSimpleAlert("Success", status, "OK");
                            }

                        }
                        catch(JSONException e){

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        hideHud();

                        showSimpleAlert("Error", "There was an error. Please retry.");
                    }
                });
    }


    /**
     * EventBus delivers this on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSuccessConfirmTakePayment(TakingPaymentUserAcceptedEvent event) {

        showAlertSuccess(event.amount);
    }

    /**
     * The amount shown comes from the event, not from the field, and MoneyFormatter turns it into
     * a price string.
     */
    private void showAlertSuccess(int amount){
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
        // Reloads from the first page so the new payment shows up in the list.
        updateData();
        showSimpleAlert("Customer Confirmed", "Payment " + MoneyFormatter.stringForPrice(amount)
                + " was successful", "OK", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // On OK the amount is cleared and the E-PAYMENTS tab (index 1) is selected.
                // Through the tab listener, that shows the list.
                edAmount.setText("");

                Objects.requireNonNull(tabLayout.getTabAt(1)).select();
            }
        });
    }
    /**
     * Both updateData and loadTransactions restart paging. The manager reports back to onSuccess
     * or onError on this activity.
     */
    private void updateData() {
        mManager.getFromBeginning(this);
    }
    private void loadTransactions() {
        mManager.getFromBeginning(this);
    }


    @Override
    public void onError(String message) {
        checkAndShowError(message);
    }

    /**
     * Stops the pull-to-refresh spinner if it is running. Then shows the message, or the general
     * error string when the message is null or empty.
     */
    protected void checkAndShowError(String error) {
        if (!isActive()) return;
        if (srlPayments.isRefreshing()) {
            srlPayments.setRefreshing(false);
        }
        showSimpleAlert(TextUtils.isEmpty(error) ? getString(R.string.general_error) : error);
    }

    /**
     * The first result builds the adapter and hands it to the manager for paging. After that, when
     * the manager is on a fresh first page, the list jumps to the top (only when rows exist) and
     * is reset before the new rows are appended. Otherwise the page is added below the existing
     * rows.
     */
    @Override
    public void onSuccess(List<TransactionTakePayment> transactions) {
        if (!isActive()) return;
        if (srlPayments.isRefreshing()) {
            srlPayments.setRefreshing(false);
        }
        if (mAdapter == null) {
            mAdapter = new VirtualPaymentTransactionAdapter(this, transactions, mManager);
            rvPayments.setAdapter(mAdapter);
            mManager.setPaginatedAdapter(mAdapter);

        } else {
            if (mManager.isFromBeginning()) {
                if (mAdapter.getItemCount() > 0) {
                    rvPayments.scrollToPosition(0);
                }
                mAdapter.reset();
            }
            mAdapter.append(transactions);
        }

    }
}
