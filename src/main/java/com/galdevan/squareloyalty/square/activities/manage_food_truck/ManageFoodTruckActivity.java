/*
 * Shows the food truck's position on a map and lets the user switch live location tracking on and
 * off. Once the map is ready, the last saved location is fetched from the server and drawn as a
 * single draggable marker; dropping the marker saves its position with status "1". The button's
 * tag holds the mode: "0" leads through the permission check, then the location-settings check,
 * then starting the tracker service, while "1" stops the service and saves the marker position
 * with status "0". Event-bus traffic keeps the screen in step with the service: resuming asks for
 * its status, and its replies switch the button or move the marker.
 */
package com.galdevan.squareloyalty.square.activities.manage_food_truck;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.FoodTruckNewLocationEvent;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.LocationPermissionEvent;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.ServiceStatusCheckEvent;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.ServiceStatusRepEvent;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.service.FoodTruckLocationService;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.response.FoodTruckResponse;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ManageFoodTruckActivity extends L5BaseActivity implements OnMapReadyCallback, EasyPermissions.PermissionCallbacks {
    /**
     * Used only for the first camera move; later moves keep whatever zoom the map then has.
     */
    private static final int DEFAULT_ZOOM = 16;
    /**
     * Request code for the permission dialog, kept distinct from REQUEST_CHECK_SETTINGS so each
     * callback can tell its own result apart.
     */
    public final static int RC_LOCATION_PERMISSION = 2;
    public final static int REQUEST_CHECK_SETTINGS = 1;
    public static String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};

    protected GoogleMap mMap;

    /**
     * Its tag is the tracking mode: "0" is normal and "1" is tracking; the text and background are
     * changed together with it.
     */
    @BindView(R.id.btn__track_me_now)
    Button btnTrackMeNow;

    Bitmap markerBitmap;

    /**
     * The one marker on the map; renderMarker removes it before adding a replacement, so at most
     * one truck marker is shown.
     */
    private Marker mMarker;
    private boolean mDefaultZoomSet = false;
    /**
     * Subscription of the location request, kept so onDestroy can cancel it before the result
     * arrives.
     */
    private Disposable mDisposable;
    private SettingsClient mSettingsClient;


    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ManageFoodTruckActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_manage_food_truck);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // Start in normal mode; the onResume status check can switch to tracking mode if the
        // service replies.
        btnTrackMeNow.setTag("0");

        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.food_truck);
        Bitmap b = bitmapdraw.getBitmap();
        // Scales the truck drawable to a fixed 100 by 52 pixel marker icon, without filtering,
        // created once and reused for every marker.
        markerBitmap = Bitmap.createScaledBitmap(b, 100, 52, false);
        mSettingsClient = LocationServices.getSettingsClient(this);

    }

    /**
     * Called from onMapReady, so mMap is set before the result reaches renderFoodTruck; the
     * network call runs on the IO scheduler and the result is delivered on the main thread.
     */
    private void loadFoodTruckLocation() {
        ApiServiceFactory.squareService()
                .getFoodTruckLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<FoodTruckResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(FoodTruckResponse foodTruckResponse) {
                        // Drops the result when isActive() reports false, so the map is not
                        // touched after the screen has gone.
                        if (!isActive()) {
                            return;
                        }

                        renderFoodTruck(foodTruckResponse);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Status "1" is sent for a dragged or tracked position and "0" when tracking is stopped;
     * saving is handed to the application object.
     */
    private void saveFoodTruckLocation(double lat, double lng, String trackingStatus) {
        AppApplication.getInstance().saveFoodTruckLocation(lat, lng, trackingStatus);
    }

    private void renderFoodTruck(FoodTruckResponse foodTruck) {
        try {
            // Coordinates come as strings; a null or unparsable value throws, the exception is
            // caught below, and the map stays as it was.
            double lat = Double.parseDouble(foodTruck.latitude);
            double lng = Double.parseDouble(foodTruck.longitude);

            renderMarker(lat, lng);
        } catch (Exception e) {

        }
    }

    /**
     * Needs mMap to be set already. The camera moves first, then the old marker is replaced, so
     * the view always centres on the newest position.
     */
    private void renderMarker(double lat, double lng){
        LatLng newLocation = new LatLng(lat, lng);
        // First call uses zoom 16; if the user then zooms to 18, later moves stay at 18.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newLocation, getCurrentZoom()));

        if (mMarker != null)
            mMarker.remove();

        mMarker = mMap.addMarker(new MarkerOptions().title("Food Truck")
                .snippet("Current location").draggable(true)
                .position(newLocation).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request stops onSuccess from running against a destroyed
        // activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }

        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Map callbacks can arrive after the activity is no longer active; in that case nothing is
        // set up.
        if (!isActive()) {
            return;
        }

        mMap = googleMap;
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Keeps the dropped marker as the current one, so stopping tracking later saves
                // this dragged position.
                mMarker = marker;
                saveFoodTruckLocation(marker.getPosition().latitude, marker.getPosition().longitude, "1");
            }
        });

        // The location is loaded only now, because renderMarker needs the map.
        loadFoodTruckLocation();
    }

    /**
     * Gets the current zoom from the map, or on the first call uses the DEFAULT_ZOOM and
     * guarantees that later calls return the map's zoom.
     */
    protected synchronized float getCurrentZoom() {
        float zoom;
        // The flag is set on the first call and never reset, so exactly one call returns
        // DEFAULT_ZOOM.
        if (!mDefaultZoomSet) {
            mDefaultZoomSet = true;
            zoom = DEFAULT_ZOOM;
        } else {
            zoom = mMap.getCameraPosition().zoom;
        }

        return zoom;
    }

    @OnClick(R.id.btn__track_me_now)
    public void touchTrackMeNow(){
        // The tag is compared by reference; this holds because every setTag call uses the literal
        // "0", which is the same interned string.
        if( btnTrackMeNow.getTag()  == "0" ){
            checkAndRequestPermission();
        }else{
            setUIForNormalMode();
            stopTrackerService();
            // Without a marker there is no place to save with status "0".
            if (mMarker != null) {
                saveFoodTruckLocation(mMarker.getPosition().latitude, mMarker.getPosition().longitude, "0");
            }
        }
    }

    /**
     * Restores the button text, tag "0" and default background so the next tap starts the
     * permission flow again.
     */
    private void setUIForNormalMode(){
        btnTrackMeNow.setText("Track me now");
        btnTrackMeNow.setTag("0");
        btnTrackMeNow.setBackgroundResource(R.drawable.selectable_login_button_bg);
    }

    /**
     * Tag "1" makes the next tap stop tracking instead of starting it.
     */
    private void setUiForTrackingMode(){
        btnTrackMeNow.setText("Stop track me");
        btnTrackMeNow.setTag("1");
        btnTrackMeNow.setBackgroundResource(R.drawable.selectable_track_me_button_bg);
    }

    private void stopTrackerService(){
        FoodTruckLocationService.stopTrackerService();
    }

    private void startTrackerService(){
        startService(FoodTruckLocationService.getCallingIntent(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks the tracker service whether it is running; a ServiceStatusRepEvent reply switches
        // the button to tracking mode.
        EventBus.getDefault()
                .post(new ServiceStatusCheckEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleServiceStatusRepEvent(ServiceStatusRepEvent event) {
        setUiForTrackingMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFoodTruckNewLocationEvent(FoodTruckNewLocationEvent event) {
        // Positions pushed by the tracker service replace the marker and recentre the map.
        renderMarker(event.lat, event.lng);
    }

    public void checkAndRequestPermission() {
        // When the permission is already held, the settings check runs straight away; otherwise
        // the rationale dialog is shown and the answer arrives through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMS)) {
            handlePermissionGrated();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_LOCATION_PERMISSION, LOCATION_PERMS)
                            .setRationale(R.string.location_permissions)
                            .setPositiveButtonText(R.string.btn_dialog_i_known)
                            .setNegativeButtonText(R.string.btn_dialog_close)
                            .build());
        }

    }

    private void handlePermissionGrated() {
        checkGpsEnabled();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_LOCATION_PERMISSION:
                // Only the newly granted path posts this event; an already held permission goes
                // through handlePermissionGrated without it.
                EventBus.getDefault()
                        .post(new LocationPermissionEvent());
                checkGpsEnabled();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void startTracking() {
        setUiForTrackingMode();
        startTrackerService();
    }

    protected void checkGpsEnabled() {
        LocationRequest highAccuracyRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationRequest balancedPowerRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // The check covers both requests, so success means the device settings allow high-accuracy
        // as well as balanced-power location.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(balancedPowerRequest)
                .addLocationRequest(highAccuracyRequest);

        // Success starts tracking at once; failure may show a system dialog whose answer returns
        // in onActivityResult.
        mSettingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        if (!isActive()) {
                            return;
                        }

                        startTracking();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (!isActive()) {
                            return;
                        }

                        // Only RESOLUTION_REQUIRED is acted on; any other status code leaves the
                        // button in normal mode.
                        final int statusCode = ((ApiException) e).getStatusCode();

                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.

                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(ManageFoodTruckActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK answer to the settings dialog means location was turned on, so tracking
        // starts just as after a successful check.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                //GPS enabled
                startTracking();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
