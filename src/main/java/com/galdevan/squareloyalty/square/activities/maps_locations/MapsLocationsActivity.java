/*
 * Shows the shop locations both as a list and as markers on a Google map, and then moves the
 * camera to take in the device's own position. onCreate prepares the views, asks for the map
 * asynchronously and builds the fused-location request; onMapReady stores the map and starts the
 * first load. loadLocations fetches a JSON array, parses it on an IO thread, sorts it by distance
 * from the customer's stored location and hands it to render, which fills the adapter, redraws the
 * markers and frames the camera. After each successful load the permission check runs, then the
 * location settings check, then fused location updates. The first better fix stops the updates and
 * refits the camera around the user and the listed locations. The fields mMap, mLastKnownLocation
 * and mRequestingLocationUpdates carry this state across the callbacks and the pause/resume cycle.
 */
package com.galdevan.squareloyalty.square.activities.maps_locations;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.MapsHelper;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.LocationPermissionEvent;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.L5LoadingHelper;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MapsLocationsActivity extends L5BaseActivity implements OnMapReadyCallback,
        EasyPermissions.PermissionCallbacks {
    /**
     * Only fine location is requested, because the location request below asks for high accuracy.
     */
    private static String[] LOCATION_PERMS = {android.Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code passed to EasyPermissions and checked again in onPermissionsGranted to pick out
     * this screen's own request.
     */
    public static final int RC_LOCATION_PERMISSION = 2;
    @BindView(R.id.rv)
    EmptyRecyclerView rv;
    @BindView(R.id.tv__empty)
    TextView tvEmpty;
    @BindView(R.id.screen_pb__progress)
    ProgressBar screenPbProgress;
    @BindView(R.id.srl__refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.cl__content)
    ViewGroup clContent;

    private MapsLocationsAdapter mAdapter;
    /**
     * Best fix seen so far; it stays null until the location callback accepts one, and
     * zoomMapToFit reads it.
     */
    protected Location mLastKnownLocation;

    private L5LoadingHelper mLoadingHelper;

    private GoogleMap mMap;
    /**
     * Updates are asked for every 6000 ms, and the fastest interval is half that, 3000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 6000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private static final int DEFAULT_ZOOM = 16;
    /**
     * Becomes true on the first getCurrentZoom call, so only the first user-centred zoom uses
     * DEFAULT_ZOOM.
     */
    private boolean mDefaultZoomSet = false;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;

    /**
     * Request code used when the location-settings resolution dialog is launched in
     * checkGpsEnabled.
     */
    public static final int REQUEST_CHECK_SETTINGS = 0x1;
    private LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient mSettingsClient;
    /**
     * True from startLocationUpdates until a better fix arrives; onResume restarts updates only
     * while it is still true.
     */
    private boolean mRequestingLocationUpdates = false;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MapsLocationsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_locations);

        // The helper receives the progress bar as its progress view and the list as its content
        // view, which showHud and hideHud switch between.
        mLoadingHelper = new L5LoadingHelper(new L5LoadingHelper.LoadingInput() {
            @Override
            public View[] getProgressViews() {
                return new View[]{screenPbProgress};
            }

            @Override
            public View[] getContentViews() {
                return new View[]{rv};
            }
        });
        // A pull-to-refresh runs the same load again, and that load also runs the permission and
        // location flow again on success.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLocations();
            }
        });

        // The map arrives later in onMapReady, and nothing loads until then, because render draws
        // markers on mMap.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mSettingsClient = LocationServices.getSettingsClient(this);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Only the first reported location is considered
                for (Location iLocation : locationResult.getLocations()) {
                    // If the fix is not better than the current one, the updates keep running and
                    // the camera is not moved.
                    if (MapsHelper.isBetterLocation(iLocation, mLastKnownLocation)) {
                        // Clearing the flag before stopping keeps onResume from asking for updates
                        // again after a usable fix.
                        mRequestingLocationUpdates = false;
                        mLastKnownLocation = iLocation;
                        stopLocationUpdates();
                        zoomMapToFit();
                    }
                    break;
                }
            }
        };

        // The same request object is used both for the settings check and for the actual updates.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // This request lets checkGpsEnabled ask whether the device settings can satisfy a
        // high-accuracy request.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        setUp();
    }

    /**
     * Sets up a vertical list with gray dividers; the empty text view is registered with the list
     * here.
     */
    private void setUp() {
        rv.setEmptyView(tvEmpty);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm= new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(AppApplication.getInstance(),
                llm.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.spacing_gray_divider_recycler));
        rv.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Fetches the locations, parses and sorts them off the main thread, and then renders them on
     * the main thread.
     */
    private void loadLocations() {
        showHud();
        ApiServiceFactory.squareService().getMapsLocations()
                .map(new Function<String, List<MapsLocation>>() {

                    @Override
                    public List<MapsLocation> apply(String response) throws Exception {
                        // Runs on the IO scheduler set by subscribeOn below, so the JSON parsing
                        // and distance maths stay off the UI thread.
                        List<MapsLocation> locationList = new ArrayList();

                        JSONArray mainArray = new JSONArray(response);
                        for (int i = 0; i < mainArray.length(); i++) {
                            JSONObject iData = mainArray.getJSONObject(i);
                            // Missing fields fall back to 0 for numbers and to the empty string
                            // for text, so a missing entry does not stop the whole list from
                            // loading.
                            long id = iData.optLong("id", 0);
                            String name = iData.optString("name");
                            String address = iData.optString("address");
                            double lat = iData.optDouble("latitude", 0);
                            double lng = iData.optDouble("longitude", 0);
                            String workTime = iData.optString("work_time");

                            MapsLocation location = new MapsLocation(id, name, address, lat, lng, workTime);

                            // Location.distanceTo gives metres along the Earth's surface; without
                            // a recent customer location every distance is 0.
                            if (Customer.shared().hasRecentLocation()) {
                                double[] fromLatLong = Customer.shared().getLocations();
                                Location A = new Location("locationA");
                                A.setLatitude(fromLatLong[0]);
                                A.setLongitude(fromLatLong[1]);
                                Location B = new Location("locationB");
                                B.setLatitude(location.lat);
                                B.setLongitude(location.lng);
                                location.distance = A.distanceTo(B);
                            } else {
                                location.distance = 0;
                            }

                            locationList.add(location);
                        }

                        // Ascending order puts the nearest first, so distances of 120 and 450 sort
                        // as 120, 450. When every distance is 0 the stable sort keeps the server's
                        // order.
                        Collections.sort(locationList, new Comparator<MapsLocation>() {
                            @Override
                            public int compare(MapsLocation lhs, MapsLocation rhs) {
                                return lhs.distance > rhs.distance ? 1 : (lhs.distance < rhs.distance) ? -1 : 0;
                            }
                        });

                        return locationList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<MapsLocation>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<MapsLocation> mapsLocations) {
                        // The response can arrive after the activity has stopped being active, and
                        // then no views are touched.
                        if (!isActive()) {
                            return;
                        }
                        hideHud();
                        render(mapsLocations);

                        if (srlRefresh.isRefreshing()){
                            srlRefresh.setRefreshing(false);
                        }

                        // The location flow starts only once a list has rendered, so zoomMapToFit
                        // can fold the listed locations into its bounds.
                        checkAndRequestPermission();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) {
                            return;
                        }
                        // Failure still clears the HUD and the refresh spinner before the error is
                        // shown, so neither is left running.
                        hideHud();

                        if (srlRefresh.isRefreshing()){
                            srlRefresh.setRefreshing(false);
                        }

                        showGeneralError();
                    }
                });

    }

    /**
     * The adapter is created once and then reused; each later load replaces its data through
     * reset.
     */
    private void render(List<MapsLocation> locations) {
        if (mAdapter == null) {
            mAdapter = new MapsLocationsAdapter(this);
            rv.setAdapter(mAdapter);
        }
        mAdapter.reset(locations);

        // The markers of an earlier load go before this load's are added.
        mMap.clear();
        for (MapsLocation iLocation : locations) {
            // A snippet is set only when an address exists, so the marker's info window shows no
            // empty second line.
            if (TextUtils.isEmpty(iLocation.address)) {
                mMap.addMarker(new MarkerOptions()
                        .title(iLocation.name)
                        .position(new LatLng(iLocation.lat, iLocation.lng)));
            } else {
                mMap.addMarker(new MarkerOptions()
                        .title(iLocation.name)
                        .snippet(iLocation.address)
                        .position(new LatLng(iLocation.lat, iLocation.lng)));
            }
        }

        //reset camera
        resetCamera(locations);
    }

    /**
     * Frames the camera on the locations, and on the customer's stored position when one is
     * recent. With a customer point the builder is never empty, so build always has something to
     * work with.
     */
    public void resetCamera(List<MapsLocation> locations) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (Customer.shared().hasRecentLocation()) {
            double[] cLatLong = Customer.shared().getLocations();
            LatLng customerLatLng = new LatLng(cLatLong[0], cLatLong[1]);
            builder.include(customerLatLng);

            for (MapsLocation iLocation : locations) {
                builder.include(new LatLng(iLocation.lat, iLocation.lng));
            }
        } else {
            builder = new LatLngBounds.Builder();
            int included = 0;
            for (MapsLocation iLocation : locations) {
                // Locations whose name contains either of these two substrings are left out of the
                // framing when no customer position is known.
                if (!iLocation.name.contains("Jonas") && !iLocation.name.contains("Vietnam")) {
                    builder.include(new LatLng(iLocation.lat, iLocation.lng));
                    included++;
                }
            }
            // With no point to frame, the camera stays where it is.
            if (included == 0) return;
        }

        final LatLngBounds bounds = builder.build();

        // results[0] receives the bounds' diagonal in metres, measured from the north-east corner
        // to the south-west corner.
        float[] results = new float[1];
        Location.distanceBetween(bounds.northeast.latitude, bounds.northeast.longitude, bounds.southwest.latitude, bounds.southwest.longitude, results);
        CameraUpdate cu = null;
        // A span under 1 km, such as a single point whose diagonal is 0, gets a fixed zoom of 15
        // on the centre; larger spans are fitted with 50 px of padding.
        if (results[0] < 1000) {
            cu = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15);
        } else {
            cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
        }
        if (cu != null) {
            // Move the camera over the locations
            mMap.animateCamera(cu);
        }
    }

    /**
     * Runs once the map fragment is ready; it stores the map, hooks up the my-location button and
     * starts the first load.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        if (!isActive()) {
            return;
        }
        mMap = googleMap;

        // The button re-runs the permission flow. Returning false lets the map still do its
        // default centring on the user.
        mMap.setOnMyLocationButtonClickListener(() -> {
            checkAndRequestPermission();
            return false;
        });

        loadLocations();
    }

    /**
     * The first call returns DEFAULT_ZOOM (16) and flips the flag. Later calls keep whatever zoom
     * the map has now, so a later refit does not undo the user's zoom.
     */
    protected synchronized float getCurrentZoom() {
        if (mDefaultZoomSet == false) {
            mDefaultZoomSet = true;
            return DEFAULT_ZOOM;
        } else {
            CameraPosition cameraPos = mMap.getCameraPosition();
            return cameraPos.zoom;
        }
    }

    /**
     * With the permission already held, it goes straight to the granted path. Otherwise
     * EasyPermissions shows the rationale and request dialog, and the answer comes back through
     * onPermissionsGranted or onPermissionsDenied.
     */
    public void checkAndRequestPermission() {
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMS)) {
            //already have location perm
            //do start detect location
            handlePermissionGrated();
        } else {
            //no location perm
            EasyPermissions.requestPermissions(new PermissionRequest
                    .Builder(this, RC_LOCATION_PERMISSION, LOCATION_PERMS)
                    .setRationale(R.string.location_permissions)
                    .setPositiveButtonText(R.string.btn_dialog_i_known)
                    .setNegativeButtonText(R.string.btn_dialog_close)
                    .build());
        }
    }

    /**
     * The my-location layer is switched on only if the map exists, but the settings check runs
     * either way.
     */
    private void handlePermissionGrated() {
        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
        checkGpsEnabled();
    }

    /**
     * Asks whether the current device settings meet the high-accuracy request. On success updates
     * start; if a resolution is available, the system dialog is shown with REQUEST_CHECK_SETTINGS.
     */
    protected void checkGpsEnabled() {
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        if (isActive()) {
                            startLocationUpdates();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!isActive()) {
                            return;
                        }
                        int statusCode = ((ApiException) e).getStatusCode();
                        // Only RESOLUTION_REQUIRED is acted on; every other status code ends the
                        // flow without starting updates.
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(MapsLocationsActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Other listeners learn of the permission through LocationPermissionEvent, and then the
        // granted path runs: the location layer, then the GPS check.
        if (requestCode == RC_LOCATION_PERMISSION) {
            EventBus.getDefault().post(new LocationPermissionEvent());
            handlePermissionGrated();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Passing the result on to EasyPermissions is what leads to the onPermissionsGranted and
     * onPermissionsDenied callbacks on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Fits the camera to the user's fix plus every location now in the adapter. It is called only
     * after mLastKnownLocation is set, so at least one point is always counted.
     */
    private void zoomMapToFit() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int countItem = 0;
        if (mLastKnownLocation != null) {
            LatLng myLantLong = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
            builder.include(myLantLong);
            countItem++;
        }

        if (mAdapter != null && mAdapter.getItemCount() != 0) {
            for (MapsLocation iLocation : mAdapter.mData) {
                countItem++;
                builder.include(new LatLng(iLocation.lat, iLocation.lng));
            }
        }

        CameraUpdate cu = null;
        // A count of 1 means only the user's fix is known, and that is centred at getCurrentZoom.
        // For example, the fix plus 3 locations gives 4 points, which are fitted as bounds with
        // the dimension padding.
        if (countItem != 1) {
            LatLngBounds bounds = builder.build();
            int padding = getResources().getDimensionPixelSize(R.dimen.lnglong_bounds); // offset from edges of the map in pixels
            cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            mMap.moveCamera(cu);
        } else {
            if (mLastKnownLocation != null) {
                cu = CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()), getCurrentZoom());
                mMap.moveCamera(cu);
            }
        }
    }

    /**
     * Marks updates as wanted and registers the shared callback. The null looper hands results to
     * the calling thread's looper.
     */
    private void startLocationUpdates() {
        // The permission can be revoked while the activity is paused, so it is checked again
        // before each request.
        if (!EasyPermissions.hasPermissions(this, LOCATION_PERMS)) {
            return;
        }

        mRequestingLocationUpdates = true;

        mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest,
                mLocationCallback, null);
    }

    private void stopLocationUpdates() {
        if (mFusedLocationProviderClient != null) {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Updates always stop when the activity is paused; mRequestingLocationUpdates is left as it
     * is, so onResume can tell whether to restart them.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    /**
     * Restarts updates only if no better fix has arrived since they began.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * Switches the content panel between VISIBLE and GONE each time the full-screen button is
     * tapped.
     */
    @OnClick(R.id.iv__full)
    public void touchFullButton() {
        if (clContent.getVisibility() == View.VISIBLE){
            clContent.setVisibility(View.GONE);
        } else {
            clContent.setVisibility(View.VISIBLE);
        }
    }
}
