/*
 * Shows where a food truck is on a map and, once location permission and device settings allow,
 * frames both the truck and the user. Loading runs as a chain. onCreate requests the map and
 * prepares the location request, and onMapReady stores the map and fetches the truck's position.
 * The result draws a marker and text, then checks permission. A grant enables the my-location
 * layer and checks device settings, and passing settings start location updates. The map, the
 * truck position, the last accepted fix and the updates flag are shared across these callbacks,
 * and the map must be stored before anything draws on it.
 */
package com.galdevan.squareloyalty.square.activities.food_truck;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.MapsHelper;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.LocationPermissionEvent;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.response.FoodTruckResponse;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class FoodTruckActivity extends L5BaseActivity implements OnMapReadyCallback,
        EasyPermissions.PermissionCallbacks {
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, FoodTruckActivity.class);
    }

    /**
     * Request code for the location settings dialog launched in checkGpsEnabled; onActivityResult
     * matches it before starting updates.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1;


    @BindView(R.id.instruction)
    TextView instructionTv;
    @BindView(R.id.last_update)
    TextView lastUpdatedTv;
    @BindView(R.id.location)
    TextView locationTv;
    @BindView(R.id.bottomView)
    LinearLayout bottomView;

    private Marker mMarker;
    private Disposable mDisposable;
    private GoogleMap mMap;
    /**
     * Lets getCurrentZoom return DEFAULT_ZOOM once, for the first marker, and the camera's own
     * zoom after that, so later redraws keep the user's zoom.
     */
    private boolean mDefaultZoomSet = false;
    private static final int DEFAULT_ZOOM = 12;
    /**
     * Scaled once in onCreate to 100 by 52 pixels and reused as the icon of every truck marker.
     */
    Bitmap markerBitmap;
    public static final int RC_LOCATION_PERMISSION = 2;
    private static String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient mSettingsClient;
    /**
     * Updates are requested every 6000 ms; the fastest interval is half of that, 3000 ms, the
     * shortest spacing at which fixes are delivered.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 6000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Set by startLocationUpdates and cleared when a better fix arrives. Because onPause always
     * removes updates, onResume uses this flag to restart only a search that is still in progress.
     */
    private boolean mRequestingLocationUpdates = false;
    protected Location mLastKnownLocation;
    /**
     * Set in renderFoodTruck after the geocoder lookup succeeds in the active branch, or to a
     * fixed pair when the truck is not active. zoomMapToFit does nothing while this or the last
     * fix is null.
     */
    private LatLng mFoodTruckLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_truck);
        ButterKnife.bind(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, which is where the truck lookup starts; nothing
        // else in onCreate depends on the map.
        mapFragment.getMapAsync(this);


        mSettingsClient = LocationServices.getSettingsClient(this);
        markerBitmap = ((BitmapDrawable) getResources()
                .getDrawable(R.drawable.food_truck))
                .getBitmap();
        markerBitmap = Bitmap.createScaledBitmap(markerBitmap, 100, 52, false);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the first reported location is considered
                Iterator<Location> iterator = locationResult.getLocations().iterator();
                if (iterator.hasNext()) {
                    Location location = iterator.next();
                    // Once a location beats the previous one, updates stop and the flag clears, so
                    // onResume will not restart them, and the map fits the truck and the user; a
                    // worse fix leaves updates running.
                    if (MapsHelper.isBetterLocation(location, mLastKnownLocation)) {
                        mRequestingLocationUpdates = false;
                        mLastKnownLocation = location;
                        stopLocationUpdates();
                        zoomMapToFit();
                    }
                }
            }
        };

        // The same high-accuracy request drives the updates and is wrapped in the settings
        // request, so checkGpsEnabled tests whether device settings can serve exactly these
        // updates.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }


    /**
     * The request runs on the io scheduler, and its result is delivered on the main thread, where
     * views and the map may be touched. The Disposable is kept so onDestroy can cancel a pending
     * request. Both outcomes end in checkAndRequestPermission, so the location flow starts even
     * when the truck could not be loaded.
     */
    private void loadFoodTruckLocation() {
        ApiServiceFactory.squareService().getFoodTruckLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<FoodTruckResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(FoodTruckResponse foodTruckResponse) {
                        // When isActive() is false, the callback returns before touching views,
                        // and the permission flow is not started.
                        if(!isActive()){
                            return;
                        }
                        renderFoodTruck(foodTruckResponse);
                        checkAndRequestPermission();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!isActive()){
                            return;
                        }
                        showGeneralError();
                        checkAndRequestPermission();
                    }
                });
    }

    private void renderFoodTruck(FoodTruckResponse response) {
        // Any exception, such as non-numeric coordinates, a geocoder I/O error or an empty address
        // list, stops rendering at that point and shows the general error. The geocoder runs
        // before the marker is drawn, so its failure also leaves no marker.
        try {
            // A null truckActive throws here and lands in the catch, so it shows the general error
            // rather than the inactive branch.
            if (response.truckActive.equals("1")) {
                double latitude = Double.parseDouble(response.latitude);
                double longitude = Double.parseDouble(response.longitude);
                Geocoder geocoder = new Geocoder(FoodTruckActivity.this, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                mFoodTruckLatLng = new LatLng(latitude, longitude);
                renderMarker(latitude, longitude);
                instructionTv.setText(response.truckInstructions);
                // If the geocoder returns an empty list, the marker and instructions are already
                // shown when get(0) throws, and only the address and update time stay unset.
                locationTv.setText(addresses.get(0).getAddressLine(0));
                lastUpdatedTv.setText("Last Updated: " + response.locationUpdatedAt);
            } else {
                // Any value other than "1" places the marker at this fixed pair and shows the
                // closed text instead of instructions and an address.
                mFoodTruckLatLng = new LatLng(41.881832, -87.623177);
                renderMarker(41.881832, -87.623177);
                instructionTv.setText(response.truckClose);
                lastUpdatedTv.setText("Last Updated: " + response.locationUpdatedAt);
            }
        } catch (Exception e) {
            showGeneralError();
        }
    }

    /**
     * Moves the camera before replacing the marker, so through getCurrentZoom the first call zooms
     * to 12 and later calls keep the current zoom. The old marker is removed before the new one is
     * added, so at most one truck marker is on the map.
     */
    private void renderMarker(double lat, double lng) {
        LatLng position = new LatLng(lat, lng);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, getCurrentZoom()));
        if (mMarker != null) {
            mMarker.remove();
        }
        mMarker = mMap.addMarker(new MarkerOptions()
                .title("Food Truck")
                .snippet("Current location")
                .draggable(true)
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if(!isActive()){
            return;
        }
        // Stored before loadFoodTruckLocation is called, because renderMarker uses mMap directly.
        mMap = googleMap;
        googleMap.setOnMyLocationButtonClickListener(() -> {
            startLocationUpdates();
            // Returning false lets the map still run its default my-location button behaviour
            // after updates are started.
            return false;
        });
        loadFoodTruckLocation();
    }

    /**
     * Returns 12 on the first call only. Every later call reads the zoom from the map's current
     * camera, so mMap must be set by then.
     */
    protected synchronized float getCurrentZoom() {
        if (!mDefaultZoomSet) {
            mDefaultZoomSet = true;
            return DEFAULT_ZOOM;
        } else {
            CameraPosition cp = mMap.getCameraPosition();
            return cp.zoom;
        }
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * With the permission held, it goes straight to handlePermissionGrated. Otherwise
     * EasyPermissions shows the rationale and the system dialog, and a grant comes back through
     * onRequestPermissionsResult into onPermissionsGranted.
     */
    public void checkAndRequestPermission() {
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMS)) {
            handlePermissionGrated();
        }
        else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_LOCATION_PERMISSION, LOCATION_PERMS)
                    .setRationale(R.string.location_permissions)
                    .setPositiveButtonText(R.string.btn_dialog_i_known)
                    .setNegativeButtonText(R.string.btn_dialog_close)
                    .build());
        }
    }

    /**
     * Both callers reach this only with the permission held, which setMyLocationEnabled needs. If
     * mMap is still null, the layer is skipped but the settings check still runs.
     */
    private void handlePermissionGrated() {
        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        checkGpsEnabled();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the results and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Posts LocationPermissionEvent for other subscribers, then takes the granted path: the
        // location layer, then the settings check.
        if (requestCode == RC_LOCATION_PERMISSION) {
            EventBus.getDefault().post(new LocationPermissionEvent());
            handlePermissionGrated();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    protected void checkGpsEnabled() {
        // The listeners are registered with this activity, so they are removed when it stops.
        // Settings that already satisfy the request start updates. A RESOLUTION_REQUIRED failure
        // opens the system dialog, whose answer arrives in onActivityResult. Any other status code
        // leaves updates off.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                if (isActive()) {
                    startLocationUpdates();
                }
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(!isActive()){
                    return;
                }
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(FoodTruckActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    // Only an accepted settings dialog starts updates; a cancel leaves the map
                    // without the user's position.
                    startLocationUpdates();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void zoomMapToFit() {
        if(mFoodTruckLatLng == null || mLastKnownLocation == null){
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mFoodTruckLatLng);
        builder.include(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
        Log.i("FoodTruckActivity", String.format("zoomMapToFit: truck location: (%f, %f), current location: (%f, %f)",
                mFoodTruckLatLng.latitude, mFoodTruckLatLng.longitude, mLastKnownLocation.getLatitude(),
                mLastKnownLocation.getLongitude()));
        // The camera fits a box holding the truck and the user, padded by the lnglong_bounds
        // dimension in pixels.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDimensionPixelSize(R.dimen.lnglong_bounds));
        mMap.moveCamera(cu);
    }

    private void startLocationUpdates() {
        // Without the permission it returns before setting the flag, since requestLocationUpdates
        // needs that permission.
        if (!EasyPermissions.hasPermissions(this, LOCATION_PERMS)) {
            return;
        }
        mRequestingLocationUpdates = true;
        // A null Looper delivers callbacks on the calling thread's looper. Every caller here runs
        // on the main thread, so mLocationCallback runs there too.
        mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest,
                mLocationCallback, null /* Looper */);

    }

    private void stopLocationUpdates() {
        if (mFusedLocationProviderClient != null) {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
    }

    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    public void onResume() {
        super.onResume();
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

}
