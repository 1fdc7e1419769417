/*
 * Shows the signed-in customer's profile from the shared Customer object and offers logout, phone
 * verification and editing. Fields are filled in onResume rather than onCreate, so coming back
 * from the edit or join screens shows the values saved there. Views and click handlers are bound
 * through AccountActivity_ViewBinding. Both the phone row and the status row route to touchStatus.
 * Two private helpers post a push token to the backend with Retrofit, each building its own client
 * and leaving the response unused.
 */
package com.galdevan.squareloyalty.square.activities.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.http.interfaces.HttpOperations;
import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.auth.login.SquareLoginActivity;
import com.galdevan.squareloyalty.square.activities.join_loyalty.JoinLoyaltyActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AccountActivity extends L5BaseActivity {

    @BindView(R.id.tv__first_name)
    TextView tvFirstName;
    @BindView(R.id.tv__last_name)
    TextView tvLastName;
    @BindView(R.id.tv__email)
    TextView tvEmail;
    @BindView(R.id.tv__phone)
    TextView tvPhone;
    @BindView(R.id.tv__phone_status)
    TextView tvPhoneStatus;
    @BindView(R.id.tv__birthday)
    TextView tvBirthday;
    @BindView(R.id.ll__status)
    View llStatus;
    @BindView(R.id.tv__status)
    TextView tvStatus;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, AccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvFirstName.setText(Customer.shared().getGivenName());
        tvLastName.setText(Customer.shared().getFamilyName());
        tvEmail.setText(Customer.shared().getEmail());
        String phone = Customer.shared().getPhone();
        tvPhone.setText(phone);
        // A null or empty phone hides both status views with INVISIBLE. That keeps their space in
        // the layout, so the surrounding rows do not move.
        if(TextUtils.isEmpty(phone)){
            tvPhoneStatus.setVisibility(View.INVISIBLE);
            llStatus.setVisibility(View.INVISIBLE);
        } else {
            tvPhoneStatus.setVisibility(View.VISIBLE);
            llStatus.setVisibility(View.VISIBLE);

            // Both status views get the same text color. The lower one uses the longer text when
            // the phone is unverified.
            if (Customer.shared().isVerifiedPhone()) {
                tvPhoneStatus.setText(R.string.phone_verified);
                tvPhoneStatus.setTextColor(ContextCompat.getColor(this, R.color.phone_verified));

                tvStatus.setText(R.string.phone_verified);
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.phone_verified));
            } else {
                tvPhoneStatus.setText(R.string.phone_unverified);
                tvPhoneStatus.setTextColor(ContextCompat.getColor(this, R.color.phone_unverified));

                tvStatus.setText(R.string.phone_unverified_long);
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.phone_unverified));
            }
        }


        tvBirthday.setText(Customer.shared().getBirthday());
    }

    /**
     * Logout runs only from the dialog's positive button. Cancel just dismisses the dialog.
     */
    @OnClick(R.id.btn__logout) public void touchLogoutButton(){
        new MaterialDialog.Builder(this)
                .title("Confirm")
                .content("Do you really want to log out?")
                .positiveText("Yes")
                .negativeText("Cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // finish() only schedules the close, so the lines after it still run.
                        // Customer state is cleared and the login screen started before the saved
                        // token is removed.
                        Customer.shared().logout();
                        startActivity(SquareLoginActivity.getCallingIntent(AccountActivity.this));
                        finish();
                        // Removes the stored token from the "data_myaccount" preferences. apply()
                        // writes it in the background.
                        SharedPreferences mPrefs = getSharedPreferences("data_myaccount", MODE_PRIVATE);
                        mPrefs.edit().remove("myaccount_token").apply();
                        // The static MainActivity.instance is null-checked. Refreshing its menu
                        // lets it reflect the logged-out state when that screen exists.
                        if (MainActivity.instance!= null) {
                            MainActivity.instance.updateMenu();
                        }
                    }
                })
                .show();
    }

    /**
     * Posts the FCM token together with the device id, app id and the platform "android". Both
     * callbacks are empty, so the outcome does not affect the screen.
     */
    private void sendRegistrationToServer(String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.server("https://preorder.shop-backend.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpOperations api = retrofit.create(HttpOperations.class);

        // saveFCMToken takes the device id first. saveDeviceToken below takes the token first and
        // the platform before the device id, so the argument orders are not interchangeable.
        Call<ResponseBody> call = api.saveFCMToken(Customer.shared().getDeviceId(), token, AppConstant.APP_ID, "android");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Works like sendRegistrationToServer, but uses the pushnotifications base path and
     * saveDeviceToken. On success it only prints to standard output.
     */
    private void sendDeviceTokenToServer(String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.server("https://preorder.shop-backend.example/api/pushnotifications/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpOperations api = retrofit.create(HttpOperations.class);

        Call<ResponseBody> call = api.saveDeviceToken(token, "android", Customer.shared().getDeviceId(), 1);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // token saved successfully, no need to show a toaster.
                System.out.println("Token saved successfully.");
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Tapping does nothing for a verified phone. An unverified customer is sent to the join
     * loyalty screen.
     */
    @OnClick({R.id.ll__phone, R.id.ll__status}) public void touchStatus(){
        if(!Customer.shared().isVerifiedPhone()){
            startActivity(JoinLoyaltyActivity.getCallingIntent(this));
        }
    }

    @OnClick(R.id.btn__edit) public void touchEditButton(){
        startActivity(AccountEditActivity.getCallingIntent(this));
    }
}
