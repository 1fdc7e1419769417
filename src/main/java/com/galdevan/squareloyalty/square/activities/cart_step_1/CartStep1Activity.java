/*
 * Shows the shared customer's name, email and phone in editable fields and, on Next, either
 * registers the customer or continues to payment. With no Square id, regUser sends the field
 * values through CreateCustomer on an IO thread, then calls goNext again on completion, which
 * re-checks the id. Errors show an alert instead. Continuing opens the full-discount screen when
 * the cart amount is zero and a discount applies, and otherwise the payment type screen. The
 * virtual-balance flag for that screen comes from the launch intent and survives recreation
 * through the saved state.
 */
package com.galdevan.squareloyalty.square.activities.cart_step_1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.FullDiscountPaymentActivity;
import com.galdevan.squareloyalty.square.activities.payment_type.CartTypePaymentActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppException;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.retrofit.CreateCustomer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CartStep1Activity extends L5BaseActivity  {

    @BindView(R.id.btn__next)
    Button btnNext;

    @BindView(R.id.ed__first_name)
    EditText edFirstName;

    @BindView(R.id.ed__last_name)
    EditText edLastName;

    @BindView(R.id.ed__email)
    EditText edEmail;

    @BindView(R.id.ed__phone_number)
    EditText edPhoneNumber;


    private Disposable disposable;

    /**
     * One key serves both the intent extra and the saved-state bundle.
     */
    private static final String KEY_VIRTUAL_BALANCE = "virtual_balance;";
    private boolean mIsVirtualBalance;
    /**
     * Callers pass the virtual-balance flag here; it is later forwarded to the payment type
     * screen.
     */
    public static Intent getCallingIntent(Context context, boolean isVirtualBalance) {
        Intent intent = new Intent(context, CartStep1Activity.class);
        intent.putExtra(KEY_VIRTUAL_BALANCE, isVirtualBalance);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart_step_1);

        // After recreation the saved value is used, and the intent is read only on a fresh start,
        // defaulting to false.
        if(savedInstanceState == null) {
            mIsVirtualBalance = getIntent().getBooleanExtra(KEY_VIRTUAL_BALANCE, false);
        } else {
            mIsVirtualBalance = savedInstanceState.getBoolean(KEY_VIRTUAL_BALANCE);
        }

        setData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VIRTUAL_BALANCE, mIsVirtualBalance);
    }

    private void setData() {

        edFirstName.setText(Customer.shared().getGivenName());
        edLastName.setText(Customer.shared().getFamilyName());

        edEmail.setText(Customer.shared().getEmail());
        edPhoneNumber.setText(Customer.shared().getPhone());
    }

    /**
     * Field values are sent exactly as typed, with no checks in this method.
     */
    private void regUser() {

        String firstName = edFirstName.getText().toString();
        String lastName = edLastName.getText().toString();
        String email = edEmail.getText().toString();
        String phoneNumber = edPhoneNumber.getText().toString();

        // The progress display shown here is hidden in both onError and onComplete, but only while
        // isActive holds.
        dismissKeyboard();
        showHud();

        CreateCustomer.createCustomer(firstName, lastName, email, phoneNumber, Customer.shared().getBirthday())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel a request that is still in flight.
                        disposable = d;
                    }

                    @Override
                    public void onNext(String responseText) {

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (!isActive()) {
                            return;
                        }

                        hideHud();

                        // A generic message is shown unless the failure is an AppException, whose
                        // own message is shown instead.
                        String message = "Error occurred during processing data. Please try again.";
                        if(e instanceof AppException) {
                            message = e.getMessage();
                        }

                        showSimpleAlert("Error", message, "OK");

                    }

                    @Override
                    public void onComplete() {

                        if (!isActive()) {
                            return;
                        }

                        hideHud();

                        // goNext re-checks the Square id, so if it is still empty after
                        // completion, another registration starts.
                        goNext();

                    }
                });
    }

    @OnClick(R.id.btn__next)
    public void goNext() {

        // A null or empty id counts as unregistered.
        if(TextUtils.isEmpty(Customer.shared().getSquareId())) {

            //User is unregistered
            regUser();

        } else {

            showFullDiscountOrShowTypePayment();

        }

    }

    @Override
    public boolean shouldFinishAfterPayment() {
        return true;
    }

    @Override
    public boolean useSimpleDismissKeyboard() {
        return true;
    }

    private void showFullDiscountOrShowTypePayment() {

        if (isAvailablePayForFullDiscount()){
            Intent intent = FullDiscountPaymentActivity.getCallingIntent(this);
            startActivity(intent);
        } else {
            startActivity(CartTypePaymentActivity.getCallingIntent(this, mIsVirtualBalance));
        }
    }

    private boolean isAvailablePayForFullDiscount() {
        // Example: amount 0 with discount 5 goes to the full-discount screen, while amount 0 with
        // discount 0 goes to the payment type screen.
        return CartManager.shared().amount() == 0 && CartManager.shared().discount() > 0;
    }

    @Override
    protected void onDestroy() {

        // Disposing stops onError and onComplete from touching the UI after the activity is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        super.onDestroy();
    }
}
