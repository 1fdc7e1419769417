/*
 * Starts and stops fused location updates that are delivered by broadcast to
 * LocationUpdatesBroadcastReceiver, after the same permission and location-settings checks as the
 * callback-based helper. The host must forward onCreate, onSaveInstanceState, onActivityResult and
 * onRequestPermissionsResult, and onCreate must run first because it builds the request. Control
 * runs checkAndRequestPermission → checkGpsEnabled → requestLocationUpdates; the
 * settings-resolution dialog returns through onActivityResult, and a denial leads to an
 * app-settings dialog. Updates keep arriving through the PendingIntent until removeLocationUpdates
 * is called, whatever the activity's pause or resume state.
 */
package com.galdevan.squareloyalty.square.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.location_updates.LocationUpdatesBroadcastReceiver;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * No listener object is kept; a registration is identified only by the PendingIntent that
 * getPendingIntent rebuilds on each call.
 */
public class SimpleLocationUpdatesInjector implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    protected static final String KEY_LOCATION = "location";
    public static final int RC_LOCATION_PERMISSION = 2;
    public static String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Updates are requested every 2 s and arrive at most every 1 s, half of this value.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Lets the provider hold fixes and deliver them up to 10 s late, so one broadcast may carry
     * several 2 s fixes.
     */
    private static final long MAX_WAIT_TIME = 10000;
    protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting_location_updates";


    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;
    /**
     * Set when updates are registered and cleared by removeLocationUpdates. It is saved and
     * restored, but onResume does not read it.
     */
    private boolean mRequestingLocationUpdates = false;

    public static final int REQUEST_CHECK_SETTINGS = 1;


    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;


    /**
     * Context for the PendingIntent, the clients and the dialogs; the entry points that can run
     * later check it for null and for activity state.
     */
    private L5BaseActivity mActivity;

    public SimpleLocationUpdatesInjector(L5BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Builds the request and the settings request derived from it; this must run before
     * checkAndRequestPermission.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restore the value of mRequestingLocationUpdates from the Bundle
            mRequestingLocationUpdates = savedInstanceState.getBoolean(
                    REQUESTING_LOCATION_UPDATES_KEY);
        }

        // Create location request
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Without this, each 2 s fix would come in its own broadcast.
        mLocationRequest.setMaxWaitTime(MAX_WAIT_TIME);

        // Builder request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);
    }

    /**
     * Left empty because PendingIntent updates keep running while the activity is paused; only
     * removeLocationUpdates stops them.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * A RESULT_OK from the settings dialog registers updates directly; any other result leaves
     * them off.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        requestLocationUpdates();
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The activity must forward this call so EasyPermissions can reach onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Builds an equal explicit broadcast every time: same receiver, same action, request code 0.
     * The PendingIntent used for removal therefore matches the one used for registration, and
     * FLAG_UPDATE_CURRENT reuses an existing one instead of creating a second.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(mActivity, LocationUpdatesBroadcastReceiver.class);

        intent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
        return PendingIntent.getBroadcast(mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Check permission before handling
     */
    public synchronized void checkAndRequestPermission() {
        // If permission is already granted, the flow goes straight to the settings check;
        // otherwise the user is prompted under RC_LOCATION_PERMISSION.
        if (EasyPermissions.hasPermissions(mActivity, LOCATION_PERMS)) {
            handlePermissionGrated();
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(mActivity, RC_LOCATION_PERMISSION, LOCATION_PERMS)
                    .setRationale(R.string.location_permissions)
                    .setPositiveButtonText(R.string.btn_dialog_i_known)
                    .setNegativeButtonText(R.string.btn_dialog_close)
                    .build());
        }
    }

    /**
     * Shown after a denial; its positive button opens the system app-details screen so the user
     * can grant location there.
     */
    public synchronized void showPermissionSettings() {
        if (mActivity == null || !mActivity.isActive()) {
            return;
        }

        new MaterialDialog.Builder(mActivity)
                .content(R.string.location_permissions)
                .positiveText(R.string.btn_dialog_settings)
                .onPositive((dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    String packageName = "com.galdevan.SquareLoyalty";
                    Uri uri = Uri.fromParts("package", packageName, null);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                })
                .negativeText(R.string.btn_dialog_close)
                .show();
    }

    /**
     * Check if the GPS is enabled before allow to continue
     */
    protected synchronized void checkGpsEnabled() {
        // Returns early when the host is gone. The settings client is created once and reused.
        if (mActivity == null || !mActivity.isActive()) {
            return;
        }
        if (mSettingsClient == null) {
            mSettingsClient = LocationServices.getSettingsClient(mActivity);
        }

        // The listeners are bound to mActivity, so the Tasks API drops them when that activity
        // stops.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(mActivity, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Checked again because the settings task can complete after the activity
                        // has become inactive.
                        if (mActivity != null && mActivity.isActive()) {
                            requestLocationUpdates();
                        }
                    }
                })
                .addOnFailureListener(mActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only RESOLUTION_REQUIRED leads anywhere; any other status ends the flow
                        // without registering.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The user's answer comes back through onActivityResult under
                                    // REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(mActivity, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                        }
                    }
                });
    }


    /**
     * Requests location updates from the FusedLocationApi. Nothing is requested unless location
     * runtime permission has been granted.
     */
    private void requestLocationUpdates() {
        // Returns without registering when the host is inactive or permission is missing;
        // otherwise the flag is set before registering.
        if (mActivity == null || !mActivity.isActive()) {
            return;
        }

        // Check that the location permissions are granted
        if (EasyPermissions.hasPermissions(mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mRequestingLocationUpdates = true;
            if (mFusedLocationProviderClient == null) {
                mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
            }
            // Registering again with an equal PendingIntent replaces the earlier request instead
            // of adding a second stream.
            mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, getPendingIntent());
        }

    }


    /**
     * Removes location updates from the FusedLocationApi.
     */
    @SuppressLint("MissingPermission")
    public void removeLocationUpdates() {
        // Updates may have been requested from an earlier screen instance, so the client is made
        // here when this one has none yet.
        if (mFusedLocationProviderClient == null) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
        }
        // Removes the request tied to the matching PendingIntent; the flag is cleared even when
        // nothing was registered.
        mFusedLocationProviderClient.removeLocationUpdates(getPendingIntent());
        mRequestingLocationUpdates = false;
    }


    /**
     * Both the immediate grant and a grant after the prompt continue with the settings check.
     */
    private void handlePermissionGrated() {
        checkGpsEnabled();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // After the rationale is accepted, permission is requested again with the same code.
        if (requestCode == RC_LOCATION_PERMISSION) {
            EasyPermissions.requestPermissions(mActivity,
                    mActivity.getString(R.string.location_permissions),
                    RC_LOCATION_PERMISSION,
                    LOCATION_PERMS);
        }
    }

    /**
     * Declining the rationale ends the flow with no further request.
     */
    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        handlePermissionGrated();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial leads to the app-settings dialog rather than another prompt.
        showPermissionSettings();
    }
}
