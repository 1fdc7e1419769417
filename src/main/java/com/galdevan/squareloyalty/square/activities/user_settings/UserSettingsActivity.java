/*
 * Shows three user settings and saves each change at once through AppManager: a background-GPS
 * switch, a pickup push-notification switch and an email field. setData fills the widgets from
 * AppManager once in onCreate and then attaches listeners. SimpleLocationUpdatesInjector is
 * created in onCreate, and each lifecycle and result callback is forwarded to it, so it must exist
 * before any of them run. Turning GPS on asks the injector to check and request permission, and
 * turning it off removes location updates. The push switch also sends the new value to the server
 * with the device id, showing the HUD while the call runs.
 */
package com.galdevan.squareloyalty.square.activities.user_settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.AppManager;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.SimpleLocationUpdatesInjector;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserSettingsActivity extends L5BaseActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, UserSettingsActivity.class);
    }

    @BindView(R.id.sw__use_background_gps)
    Switch swUseBackgroundGps;

    @BindView(R.id.sw__push_notification)
    Switch swPushNotification;

    @BindView(R.id.ed__email)
    EditText edEmail;

    /**
     * Forwarding target for state saving, resume, pause, activity results and permission results;
     * assigned only in onCreate.
     */
    private SimpleLocationUpdatesInjector mLocationUpdatesInjector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        // Created and given savedInstanceState before setData, so its state is restored before the
        // switches get their listeners.
        mLocationUpdatesInjector = new SimpleLocationUpdatesInjector(this);
        mLocationUpdatesInjector.onCreate(savedInstanceState);
        setData();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mLocationUpdatesInjector.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocationUpdatesInjector.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationUpdatesInjector.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed through unchanged, so the injector sees results it did not
        // start as well as its own.
        mLocationUpdatesInjector.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mLocationUpdatesInjector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setData() {
        // The listener is cleared before setChecked so that loading the stored value does not run
        // changeCanUseBackgroundGPSStatus and request permission or remove updates as if the user
        // had tapped.
        swUseBackgroundGps.setOnCheckedChangeListener(null);
        swUseBackgroundGps.setChecked(AppManager.canUseBackgroundGPS());
        swUseBackgroundGps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeCanUseBackgroundGPSStatus(isChecked);
            }
        });

        swPushNotification.setOnCheckedChangeListener(null);
        swPushNotification.setChecked(AppManager.getPickUpNotification());
        swPushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changePushNotificationStatus(isChecked);
            }
        });

        // The text is set before the watcher is added, so filling the field does not write the
        // same email back.
        edEmail.setText(AppManager.getEmail());
        edEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves on every edit, including the empty string when the field is cleared.
                AppManager.setEmail(s.toString());
            }
        });
    }

    /**
     * The preference is written first, then the injector is driven: true leads to a permission
     * check and request, false stops location updates.
     */
    private void changeCanUseBackgroundGPSStatus(boolean isChecked) {
        AppManager.setCanUseBackgroundGPS(isChecked);
        if (isChecked) {
            mLocationUpdatesInjector.checkAndRequestPermission();
        } else {
            mLocationUpdatesInjector.removeLocationUpdates();
        }
    }

    private void changePushNotificationStatus(boolean isChecked) {
        // The local value is saved before the request and is kept whatever the server replies; the
        // response body is ignored.
        AppManager.setPickUpNotification(isChecked);
        showHud();
        ApiServiceFactory.squareService().savePickupPushSettings(Customer.shared().getDeviceId(), isChecked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Both callbacks do nothing when isActive() is false, so hideHud runs only
                        // while that check holds.
                        if (!isActive()) {
                            return;
                        }
                        hideHud();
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
    public boolean useSimpleDismissKeyboard() {
        return true;
    }
}
