/*
 * Runs account registration. On a tap, the form is checked in a fixed order and the first failure
 * is shown as an alert. A valid form is sent to the register endpoint together with the device id
 * and profile values already held in Customer. On success the returned id and verification flag
 * are saved, a separate customer-profile request is started, DismissEvent is posted so the login
 * screen closes, and a success alert opens the account screen when OK is tapped.
 */
package com.galdevan.squareloyalty.square.activities.auth.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.AppManager;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.account.AccountActivity;
import com.galdevan.squareloyalty.square.activities.auth.AuthSingleObserver;
import com.galdevan.squareloyalty.square.activities.auth.DismissEvent;
import com.galdevan.squareloyalty.square.activities.webview.WebViewActivity;
import com.galdevan.squareloyalty.square.base.DialogHelper;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppUtils;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.CreateCustomer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are filled by SignUpActivity_ViewBinding, the same way as on the login screen.
 */
public class SignUpActivity extends L5BaseActivity {

    @BindView(R.id.ed__email) EditText edEmail;
    @BindView(R.id.ed__password) EditText edPassword;

    @BindView(R.id.btn__register) Button btnRegister;
    @BindView(R.id.chk__subscribe) CheckBox chkSubscribe;

    @BindView(R.id.ed__name) EditText edName;
    @BindView(R.id.ed__cpassword) EditText edCPassword;

    @BindView(R.id.chk__terms) CheckBox chkTerms;
    @BindView(R.id.btn__terms) Button btnTerms;
    @BindView(R.id.ed_pincode) EditText edPinCode;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SignUpActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_register);
    }

    /**
     * Checks name, email, password, confirmation and terms in that order and stops at the first
     * failure, so only one alert appears. For example, name "Ann" with an empty email shows only
     * the email alert.
     */
    private Boolean validateFields() {
        final String email = edEmail.getText().toString().trim();
        final String password = edPassword.getText().toString().trim();
        final String cpassword = edCPassword.getText().toString().trim();
        final String name = edName.getText().toString().trim();
        final Boolean terms = chkTerms.isChecked();

        if (TextUtils.isEmpty(name)) {
            DialogHelper.showSimpleAlert(this,"We need a name!","Please enter atleast a first name. It helps us get orders to the correct customers! Thanks!","OK");
            return false;
        }

        if (TextUtils.isEmpty(email)) {
            DialogHelper.showSimpleAlert(this,"We need a email!","Please enter your email! Thanks!","OK");
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            DialogHelper.showSimpleAlert(this,"We need a password!","Please enter your password! Thanks!","OK");
            return false;
        }

        // Both values are trimmed before comparing, so "abc " and "abc" count as matching, while
        // an empty confirmation always fails.
        if (TextUtils.isEmpty(cpassword) || !password.equals(cpassword)) {
            DialogHelper.showSimpleAlert(this,"Passwords Don't Match!","Confirm password doesn'tmatch password. Please make sure these are the exact same!","OK");
            return false;
        }

        if(!terms) {
            DialogHelper.showSimpleAlert(this,"Must Agree to Terms!","You must review and agreeto the Terms by clicking the blue 'View Terms' link below to review, then tapping(and checking) thelittle checkbox below to agree!.","OK");
            return false;
        }

        return true;
    }

    /**
     * Opens the terms page in WebViewActivity from a fixed address.
     */
    @OnClick(R.id.btn__terms)
    public void touchTermsButton() {
        startActivity(WebViewActivity.getCallingIntent(this, "https://preorder.shop.example/api/content/terms.html"));
    }

    @OnClick(R.id.btn__register)
    public void touchRegisterButton() {
        // The fields are read again after validation, using the same trims, so the values sent
        // match the ones that were checked.
        if (!validateFields()) return;

        final String name = edName.getText().toString().trim();
        final String email = edEmail.getText().toString().trim();
        final String password = edPassword.getText().toString().trim();
        final boolean mailingList = chkSubscribe.isChecked();

        showHud();
        // Besides the typed values, this sends the fixed platform "Android" and whatever square
        // id, phone and names Customer holds at this moment.
        ApiServiceFactory.squareService().register(name, email, password, Customer.shared().getDeviceId(), "Android", Customer.shared().getSquareId(), Customer.shared().getPhone(), Customer.shared().getGivenName(), Customer.shared().getFamilyName(), mailingList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthSingleObserver(this) {

                    @Override
                    protected void processData(String json) {

                        try {
                            JSONObject root = new JSONObject(json);
                            // A missing "user" object or bad JSON throws, which shows
                            // showGeneralError, and then no navigation or DismissEvent happens.
                            JSONObject userObject = root.getJSONObject("user");

                            String userId = userObject.optString("id");
                            boolean isVerifiedUserPhone = userObject.optBoolean("is_verified_user_phone");

                            Customer.shared().setUserId(userId);
                            // Registration fills both ids from the single "id" value, whereas
                            // login reads setId from "userid".
                            Customer.shared().setId(userId);
                            Customer.shared().setEmail(email);
                            // The whole name field, which can contain first and last name, is
                            // stored as the given name.
                            Customer.shared().setGivenName(name);
                            Customer.shared().setUserPhoneVerified(isVerifiedUserPhone);

                            if (Customer.shared().isVerifiedPhone()) {
                                Date joinDate = AppUtils.parseDate(userObject.optString("join_date", ""));
                                if(joinDate != null)   AppManager.setJoinDate(AppUtils.formatJoinDate(joinDate));
                                AppManager.setPhone(Customer.shared().getPhone());
                            }

                            // The profile request runs on its own, so the success alert below does
                            // not wait for it to finish.
                            createCustomer();

                            // Posting here closes SquareLoginActivity if it is open, so after
                            // registration Back does not return to the sign-in screen.
                            EventBus.getDefault().post(new DismissEvent());
                            showSimpleAlert(null, "You have registered successfully", "OK", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The account screen opens, and this screen finishes, only
                                    // when the user taps OK.
                                    showAccountAndFinish();
                                }
                            });

                        } catch (JSONException e) {
                            showGeneralError();
                        }
                    }
                });
    }

    /**
     * Sends the profile now held in Customer. Nothing here reads the response; the callbacks hide
     * the HUD, or return early once the screen is inactive.
     */
    private void createCustomer() {
        showHud();
        // These values come from Customer after processData updated it. The given name is the
        // typed full name, while the family name, phone and birthday are whatever Customer held
        // before.
        CreateCustomer.createCustomer(Customer.shared().getGivenName(), Customer.shared().getFamilyName(), Customer.shared().getEmail(), Customer.shared().getPhone(), Customer.shared().getBirthday())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The HUD is hidden here on the first emitted value and again in onError.
                        // onComplete does nothing.
                        if(!isActive()) return;
                        hideHud();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!isActive()) return;
                        hideHud();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showAccountAndFinish() {
        startActivity(AccountActivity.getCallingIntent(this));
        finish();
    }
}
