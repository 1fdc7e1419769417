/*
 * Obtains one recent device location for an activity by walking through the runtime location
 * permission, the system location-settings check and fused location updates, then handing the fix
 * to the subclass's onNewLocation. The host activity must forward onCreate, onSaveInstanceState,
 * onPause, onResume, onActivityResult and onRequestPermissionsResult to this object. onCreate must
 * run first because it builds the location request, the settings request and the callback. Control
 * runs checkAndRequestPermission → checkGpsEnabled → startLocationUpdates; a settings-resolution
 * dialog returns through onActivityResult, and a denied permission leads to an app-settings
 * dialog. Once a fix under 30 seconds old arrives, updates are stopped and not resumed.
 */
package com.galdevan.squareloyalty.square.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Subclasses supply only onNewLocation; EasyPermissions reports permission outcomes by calling the
 * PermissionCallbacks and RationaleCallbacks methods below on this object.
 */
public abstract class MapsInjector implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    protected static final String KEY_LOCATION = "location";
    /**
     * Request code that tags the permission prompt; onRationaleAccepted only asks again when it
     * sees this value.
     */
    public static final int RC_LOCATION_PERMISSION = 2;
    public static String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Preferred update rate of 10 s; the fastest rate below is half of it, 5000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Bundle key under which onSaveInstanceState stores mRequestingLocationUpdates and onCreate
     * reads it back.
     */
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
     * True while updates are wanted. startLocationUpdates sets it when it registers, and it is
     * cleared once a usable fix arrives. onPause leaves it set so onResume can register again.
     */
    private boolean mRequestingLocationUpdates = false;

    /**
     * Request code passed to startResolutionForResult; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;


    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;


    /**
     * Host used as context for permissions, clients, dialogs and task listeners; most entry points
     * return early when it is null or not active.
     */
    private L5BaseActivity mActivity;

    public MapsInjector(L5BaseActivity activity) {
        mActivity = activity;
    }


    /**
     * Restores the saved flag, then builds the request, the settings request and the callback.
     * Call this before checkAndRequestPermission, and before onResume whenever a saved flag may be
     * true.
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

        // Builder request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The settings check is judged against this same request, so its high-accuracy priority
        // and intervals decide what the device settings must allow.
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        // The same callback instance is given to both requestLocationUpdates and
        // removeLocationUpdates, so removal matches the registration.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location currentLocation = null;
                // Only the first location in each batch is considered; an empty batch leaves
                // currentLocation null and nothing happens.
                for (Location location : locationResult.getLocations()) {
                    currentLocation = location;
                    break;
                }

                // A fix 30 s old or older is ignored and updates keep running until a fresher one
                // comes. For example, a cached fix taken 45 s ago is skipped.
                if (currentLocation != null &&
                        shouldUseLocation(currentLocation)) {
                    // Clearing the flag before stopping keeps onResume from registering again, so
                    // each run delivers a single location to onNewLocation.
                    mRequestingLocationUpdates = false;
                    stopLocationUpdates();
                    onNewLocation(currentLocation);
                }
            }
        };
    }

    /**
     * Saves whether updates were in progress, so a recreated activity resumes them through
     * onCreate and then onResume.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);
    }

    /**
     * Unregisters while paused without touching the flag, so onResume restarts updates that were
     * still pending.
     */
    public void onPause() {
        stopLocationUpdates();
    }

    public void onResume() {
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * Only a RESULT_OK answer to the settings-resolution dialog continues the flow; a cancelled
     * dialog or any other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        startLocationUpdates();
                        break;
                }
                break;
        }
    }

    /**
     * The activity must forward this call; EasyPermissions then calls onPermissionsGranted or
     * onPermissionsDenied on this object.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Check permission before handling
     */
    public synchronized void checkAndRequestPermission() {
        // If permission is already granted, the flow goes straight to the settings check;
        // otherwise the prompt is shown, with a rationale built from these strings.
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
        // Returns early when the host is gone. The settings client is created on first use and
        // reused after that.
        if (mActivity == null || !mActivity.isActive()) {
            return;
        }
        if (mSettingsClient == null) {
            mSettingsClient = LocationServices.getSettingsClient(mActivity);
        }

        // Both listeners are bound to mActivity, so the Tasks API drops them when that activity
        // stops instead of calling into a stopped screen.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(mActivity, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Checked again because the task can complete after the activity has
                        // become inactive.
                        if (mActivity != null && mActivity.isActive()) {
                            startLocationUpdates();
                        }
                    }
                })
                .addOnFailureListener(mActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only RESOLUTION_REQUIRED is handled; any other status ends the flow
                        // without a location.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The user's answer arrives in onActivityResult under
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
     * The callback for receiving periodic location updates.
     */
    private LocationCallback mLocationCallback;

    /**
     * Requests location updates from the FusedLocationApi. Nothing is requested unless location
     * runtime permission has been granted.
     */
    private void startLocationUpdates() {
        // Also reached from onResume and onActivityResult, so both the host state and the
        // permissions are checked again here. If either check fails, nothing is registered and the
        // flag is left as it was.
        if (mActivity == null || !mActivity.isActive()) {
            return;
        }

        // Check that the location permissions are granted
        if (EasyPermissions.hasPermissions(mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mRequestingLocationUpdates = true;
            // The client is created on first registration and kept, so stopLocationUpdates has
            // nothing to remove before the first successful start.
            if (mFusedLocationProviderClient == null) {
                mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mActivity);
            }
            mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }

    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    @SuppressLint("MissingPermission")
    private void stopLocationUpdates() {
        // Null until the first registration, so stopping before any start does nothing.
        if (mFusedLocationProviderClient != null) {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
    }


    /**
     * Both routes to a granted permission, immediate or after the prompt, continue with the
     * settings check.
     */
    private void handlePermissionGrated() {
        checkGpsEnabled();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // After the user accepts the rationale, permission is requested again with the same code
        // and rationale text.
        if (requestCode == RC_LOCATION_PERMISSION) {
            EasyPermissions.requestPermissions(mActivity,
                    mActivity.getString(R.string.location_permissions),
                    RC_LOCATION_PERMISSION,
                    LOCATION_PERMS);
        }
    }

    /**
     * Declining the rationale ends the flow; no request or dialog follows.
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

    /**
     * Shifts an instant by the device zone's offset at that instant, daylight saving included.
     * With a +2 h offset, epoch 0 becomes 7,200,000 ms.
     */
    public static Date dateFromUTC(Date date) {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        return new Date(date.getTime() + tz.getOffset(date.getTime()));
    }

    /**
     * Subtracts the offset looked up at the given instant. Near a daylight-saving change the
     * offsets at the two instants can differ, so this and dateFromUTC may not undo each other
     * exactly.
     */
    public static Date dateToUTC(Date date) {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        return new Date(date.getTime() - tz.getOffset(date.getTime()));
    }

    /**
     * A location is only used when it is less than 30 seconds old.
     */
    public static boolean shouldUseLocation(Location location) {
        // Both Date.getTime() and Location.getTime() are already UTC epoch milliseconds
        return ((new Date().getTime() - location.getTime()) < 30 * 1000);
    }

    /**
     * Receives one fix under 30 s old, after updates have already been stopped.
     */
    public abstract void onNewLocation(Location location);

}
