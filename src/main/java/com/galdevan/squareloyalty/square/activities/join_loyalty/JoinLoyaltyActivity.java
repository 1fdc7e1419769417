/*
 * Shows the customer's device id, saved phone number and join date, and lets them enrol in loyalty
 * by verifying a phone number. Tapping the phone label starts the FirebaseUI phone sign-in flow.
 * On a successful result, the current Firebase user's number is sent with the device id to the
 * Square service's enrol-preview call. The reply is handled on the main thread, and only a
 * non-empty masked phone number under loyalty_status counts as success; success stores the phone
 * and today's join date in AppManager and refreshes the labels. Every failure that reaches the
 * screen hides the HUD and shows an alert, but only while the activity is still active.
 */
package com.galdevan.squareloyalty.square.activities.join_loyalty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.AppManager;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.AppUtils;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinLoyaltyActivity extends L5BaseActivity {

    /**
     * Links the result in onActivityResult to the launch in onViewClicked; results with any other
     * request code are only passed to the superclass.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    @BindView(R.id.tv__phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv__device_id)
    TextView tvDeviceId;
    @BindView(R.id.tv__join_date)
    TextView tvJoinDate;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, JoinLoyaltyActivity.class);
    }

    /**
     * Read once in onCreate, then both displayed and sent with each enrol call from
     * savePhoneNumber.
     */
    private String udid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_loyalty);
        udid = Customer.shared().getDeviceId();
        tvDeviceId.setText(udid);
        tvPhoneNumber.setText(AppManager.getPhone());
        renderJoinDate();
    }

    /**
     * Formats the stored join date through the join_date string, or hides the label when none is
     * stored. INVISIBLE keeps the label's space in the layout. Runs at creation and again after a
     * successful enrol.
     */
    private void renderJoinDate() {
        if (TextUtils.isEmpty(AppManager.getJoinDate())) {
            tvJoinDate.setVisibility(View.INVISIBLE);
        } else {
            tvJoinDate.setVisibility(View.VISIBLE);
            tvJoinDate.setText(getString(R.string.join_date, AppManager.getJoinDate()));
        }
    }

    @OnClick(R.id.tv__phone_number)
    public void onViewClicked() {
        // Phone number is the only provider offered, so the user Firebase returns signed in has a
        // phone number to send.
        List<AuthUI.IdpConfig> providers = Collections.singletonList(
                new AuthUI.IdpConfig.PhoneBuilder().build());

        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .build();

        startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            // A null response shows no alert on failure, so backing out of the flow ends quietly.
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // When the result is OK but no user is signed in, nothing is sent and no HUD
                // appears.
                if (user != null) {
                    savePhoneNumber(user.getPhoneNumber());
                }
            } else {
                // Sign in failed
                if (response != null) {
                    // If the error or its code cannot be read, the exception is caught and the
                    // same message is shown without a code.
                    try {
                        showSimpleAlert(String.format("Error occurred during verifying your phone number. Please try again.\n\nError code: %d", response.getError().getErrorCode()));
                    } catch (Exception e) {
                        showSimpleAlert("Error occurred during verifying your phone number. Please try again.");
                    }
                }
            }
        }
    }

    /**
     * The number is stored and displayed exactly as Firebase returned it. The HUD shown here is
     * hidden on every outcome that reaches the UI.
     */
    private void savePhoneNumber(String phoneNumberCode) {
        showHud();
        // The request runs on the io scheduler and the observer on the main thread, so the
        // AppManager writes and view updates below happen on the main thread.
        ApiServiceFactory.squareService()
                .previewLoyaltyExternalEnroll(phoneNumberCode, udid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String jsonData) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // optJSONObject and optString return null or "" instead of throwing,
                            // so a missing key falls into the empty-number branch; only malformed
                            // JSON reaches the catch. For example, {"loyalty_status":{}} yields ""
                            // and shows the error alert.
                            JSONObject loyaltyStatus = jsonObject.optJSONObject("loyalty_status");
                            String maskedPhoneNumber = loyaltyStatus != null ? loyaltyStatus.optString("masked_phone_number") : "";
                            if(TextUtils.isEmpty(maskedPhoneNumber)) {
                                if(!isActive()) return;
                                hideHud();
                                showSimpleAlert("Error", "An error occurred, check the correctness of the phone number. Only American numbers are required.");
                                return;
                            }
                            // A missing is_verified_user_phone key reads as false.
                            Customer.shared().setUserPhoneVerified(jsonObject.optBoolean("is_verified_user_phone"));
                            AppManager.setPhone(phoneNumberCode);
                            // The join date is the device's current date when enrolment succeeds,
                            // formatted by AppUtils, not a value taken from the reply.
                            AppManager.setJoinDate(AppUtils.formatJoinDate(new Date()));
                            // The phone and join date above are already saved even if the activity
                            // has closed, so only the view updates are skipped.
                            if(!isActive()) return;
                            hideHud();
                            tvPhoneNumber.setText(phoneNumberCode);
                            renderJoinDate();
                        } catch (JSONException e) {
                            if(!isActive()) return;
                            hideHud();
                            showSimpleAlert("Error occurred during verifying your phone number. Please try again.");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!isActive()) return;
                        hideHud();
                        showSimpleAlert("Error occurred during verifying your phone number. Please try again.");
                    }
                });
    }
}
