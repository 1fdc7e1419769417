/*
 * Runs the sign-in screen. It keeps the login button enabled only while both fields hold text, and
 * sends email, password and the stored device id to the login endpoint off the main thread. The
 * JSON reply is copied field by field into the shared Customer, the account screen is opened and
 * this screen finishes. Bad or incomplete JSON shows a general error instead. A DismissEvent on
 * the EventBus also closes the screen.
 */
package com.galdevan.squareloyalty.square.activities.auth.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.AppManager;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.account.AccountActivity;
import com.galdevan.squareloyalty.square.activities.auth.AuthSingleObserver;
import com.galdevan.squareloyalty.square.activities.auth.DismissEvent;
import com.galdevan.squareloyalty.square.activities.auth.ForgotPasswordActivity;
import com.galdevan.squareloyalty.square.activities.auth.signup.SignUpActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppUtils;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are filled by SquareLoginActivity_ViewBinding, so they are usable only after the
 * layout is bound.
 */
public class SquareLoginActivity extends L5BaseActivity {

    @BindView(R.id.ed__email) EditText edEmail;
    @BindView(R.id.ed__password) EditText edPassword;

    @BindView(R.id.btn__login) Button btnLogin;

    /**
     * One watcher is shared by both fields, so an edit to either one re-checks the button state
     * against both current values.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            enableLoginButton();
        }
    };

    /**
     * Callers build their launch intent here instead of naming the class themselves.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SquareLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_login);
        // The listeners are added after setContentView, because the bound EditTexts only exist
        // once the layout is inflated.
        edEmail.addTextChangedListener(mTextWatcher);
        edPassword.addTextChangedListener(mTextWatcher);
    }

    @OnClick(R.id.btn__login)
    public void touchLoginButton() {
        // The email is trimmed but the password is sent exactly as typed, so surrounding spaces
        // stay part of it.
        final String email = edEmail.getText().toString().trim();
        String password = edPassword.getText().toString();

        // This repeats the enableLoginButton rule, so empty input never reaches the server even if
        // the button was enabled before the watcher first ran.
        if(TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return ;
        }

        showHud();
        // The request runs on the io scheduler and the reply is handled on the main thread,
        // because processData updates views and starts activities.
        ApiServiceFactory.squareService().login(email, password, Customer.shared().getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthSingleObserver(this) {
                    @Override
                    protected void processData(String json) {
                        try {
                            JSONObject root = new JSONObject(json);
                            // getJSONObject throws when "user" is missing, which goes to
                            // showGeneralError before anything is written to Customer.
                            JSONObject userObject = root.getJSONObject("user");

                            String userId = userObject.optString("id");
                            String phone = userObject.optString("phone");
                            String givenName = userObject.optString("given_name");
                            String familyName = userObject.optString("family_name");
                            String squareId = userObject.optString("square_id");
                            String birthday = userObject.optString("birthday");
                            String refBy = userObject.optString("refby");
                            // The response has two ids: "id" goes to setUserId and "userid" goes
                            // to setId.
                            String id = userObject.optString("userid");
                            String refCode = userObject.optString("refcode");

                            Customer.shared().setUserId(userId);
                            Customer.shared().setPhone(phone);
                            Customer.shared().setGivenName(givenName);
                            Customer.shared().setFamilyName(familyName);
                            Customer.shared().setSquareId(squareId);
                            Customer.shared().setBirthday(birthday);
                            Customer.shared().setRefBy(refBy);
                            Customer.shared().setId(id);
                            Customer.shared().saveReferralCode(refCode);

                            // As above, a missing address field reads as "", so a user without an
                            // address still logs in.
                            String address2 = userObject.optString("address2");
                            String address = userObject.optString("address");
                            String city = userObject.optString("city");
                            String state = userObject.optString("state");
                            String zip = userObject.optString("zip");
                            String cross_street = userObject.optString("cross_street");
                            String special_instructions = userObject.optString("special");
                            String delivType = userObject.optString("deliv_type");
                            // Unlike the optString reads, getString throws when "udid" is absent.
                            // That shows the general error, but the identity fields set above are
                            // already saved.
                            String udid = userObject.getString("udid");

                            Customer.shared().setAddress2(address2);
                            Customer.shared().setAddress(address);
                            Customer.shared().setCity(city);
                            Customer.shared().setState(state);
                            Customer.shared().setZip(zip);
                            Customer.shared().setStreet(cross_street);
                            Customer.shared().setSpecial(special_instructions);
                            Customer.shared().setdelivType(delivType);
                            Customer.shared().setDeviceId(udid);

                            // The email saved is the trimmed text the user typed, not a value from
                            // the response.
                            Customer.shared().setEmail(email);

                            // optBoolean yields false when the key is missing, so such a user is
                            // treated as unverified.
                            boolean isVerifiedUserPhone = userObject.optBoolean("is_verified_user_phone");
                            Customer.shared().setUserPhoneVerified(isVerifiedUserPhone);

                            // The join date and phone are copied into AppManager only when
                            // Customer reports a verified phone.
                            if (Customer.shared().isVerifiedPhone()) {
                                // With no join_date the empty default reaches parseDate, and
                                // nothing is stored unless it returns a non-null Date.
                                Date joinDate = AppUtils.parseDate(userObject.optString("join_date", ""));
                                if(joinDate != null)   AppManager.setJoinDate(AppUtils.formatJoinDate(joinDate));
                                AppManager.setPhone(Customer.shared().getPhone());
                            }

                            // startActivity and finish only queue work, so the preference write
                            // and menu refresh below still run in this callback.
                            showAccountAndFinish();

                            // Writes a fixed token string under "myaccount_token" in the private
                            // "data_myaccount" preferences.
                            getSharedPreferences("data_myaccount", MODE_PRIVATE).edit().putString("myaccount_token", "abcdefghijklmnopqrstuvwxyz").apply();

                            // MainActivity.instance is static and can be null when no main screen
                            // exists, so the menu is refreshed only if one does.
                            if (MainActivity.instance != null)  MainActivity.instance.updateMenu();
                        } catch (JSONException e) {
                            showGeneralError();
                        }
                    }
                });
    }

    private void showAccountAndFinish() {
        startActivity(AccountActivity.getCallingIntent(this));
        finish();
    }

    @OnClick(R.id.btn__forgot_password)
    public void touchForgotPasswordButton() {
        startActivity(ForgotPasswordActivity.getCallingIntent(this));
    }

    @OnClick(R.id.btn__register)
    public void touchRegisterButton() {
        startActivity(SignUpActivity.getCallingIntent(this));
    }

    /**
     * An email of only spaces trims to "" and disables the button, while a password of spaces
     * counts as filled.
     */
    private void enableLoginButton() {
        String strEmail = edEmail.getText().toString().trim();
        String strPassword = edPassword.getText().toString();

        if (TextUtils.isEmpty(strEmail) || TextUtils.isEmpty(strPassword)) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * SignUpActivity posts DismissEvent after a successful registration. This handler then
     * finishes the login screen, so Back does not return to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DismissEvent event) {
        finish();
    }
}
