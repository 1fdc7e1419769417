/*
 * Keeps the food truck's position tracked from a foreground service and broadcasts each accepted
 * fix. onCreate listens for location-provider changes and shows the first notification, which puts
 * the service in the foreground. onStartCommand joins the EventBus and runs the permission and GPS
 * check, which restarts fused location updates with a fresh request and callback. The callback
 * keeps mLastKnownLocation, saves each improved fix through AppApplication and posts a
 * FoodTruckNewLocationEvent. Other screens steer it over the bus: a STOP event tears everything
 * down, and a ServiceStatusCheckEvent is answered with a ServiceStatusRepEvent.
 */
package com.galdevan.squareloyalty.square.activities.manage_food_truck.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.ManageFoodTruckActivity;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.MapsHelper;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.ControlFoodTruckLocationEvent;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.FoodTruckNewLocationEvent;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.LocationPermissionEvent;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.ServiceStatusCheckEvent;
import com.galdevan.squareloyalty.square.activities.manage_food_truck.event.ServiceStatusRepEvent;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * This background location service runs in foreground and update food truck location.
 */
public class FoodTruckLocationService extends Service {

  // Constants
  private static final long LOCATION_UPDATES_INTERVAL = 4000;
  /**
   * Intervals are in milliseconds: updates are wanted about every 4 s but accepted as often as
   * every 2 s when they are available.
   */
  private static final long LOCATION_UPDATES_FASTEST_INTERVAL = 2000;
  /**
   * Displacement is in metres, so fixes are not delivered until the device has moved at least 5 m.
   */
  private static final long LOCATION_UPDATES_MINIMUM_DISPLACEMENT = 5;
  /**
   * One id serves startForeground, each later notify and the final cancel, so every status message
   * replaces the same notification.
   */
  private static final int NOTIFICATION_ID__TRACKER_SERVICE = 10001;

  // Permissions required before tracking can (re)start
  private String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};

  // Location management
  private FusedLocationProviderClient mFusedLocationProviderClient;
  /**
   * Stays null until tracking first starts; requestLocationUpdates and releaseResources use it to
   * tell whether a registration exists to remove.
   */
  private LocationCallback mLocationCallback;
  private LocationRequest mLocationRequest;
  /**
   * Last fix the callback accepted; it is null before the first one and is what each new fix is
   * compared against.
   */
  private Location mLastKnownLocation;

  // Service related
  private NotificationManager mNotificationManager;
  /**
   * Built on the first notification and reused, so later calls only swap the text and the tap
   * intent.
   */
  private NotificationCompat.Builder mNotificationBuilder;

  // for Gps event management
  private BroadcastReceiver mGpsReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null || intent.getAction() == null) {
        return;
      }
      if (!intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
        return;
      }
      // Turning GPS on after start therefore begins updates without another start command, and
      // turning it off switches the notification to the prompt.
      checkPermissionsAndRestart();
    }
  };

  public static Intent getCallingIntent(Context context) {
    return new Intent(context, FoodTruckLocationService.class);
  }

  /**
   * Takes effect only on an instance that registered on the bus in onStartCommand; with none
   * registered, the STOP event reaches no subscriber.
   */
  public static void stopTrackerService() {
    ControlFoodTruckLocationEvent trackerEvent = new ControlFoodTruckLocationEvent(ControlFoodTruckLocationEvent.Type.STOP);
    EventBus.getDefault().post(trackerEvent);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not supported; all control goes through start intents and EventBus events.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    registerReceiver(mGpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    // Showing a notification this early is what first calls startForeground, before permission or
    // GPS state is known.
    showNotification(R.string.tracker_service_connecting);
  }

  /**
   * Initialise location tracking related instances
   */
  private void initialize() {
    mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

    mLocationRequest = LocationRequest.create();
    mLocationRequest.setInterval(LOCATION_UPDATES_INTERVAL);
    mLocationRequest.setFastestInterval(LOCATION_UPDATES_FASTEST_INTERVAL);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    mLocationRequest.setSmallestDisplacement(LOCATION_UPDATES_MINIMUM_DISPLACEMENT);

    mLocationCallback = new LocationCallback() {
      @Override
      public void onLocationResult(LocationResult locationResult) {
        // Only the first location of the result is considered
        Iterator<Location> iterator = locationResult.getLocations().iterator();
        if (iterator.hasNext()) {
          Location location = iterator.next();
          // Only a fix that isBetterLocation prefers over the last accepted one is stored,
          // persisted and broadcast; a rejected fix leaves mLastKnownLocation unchanged.
          if (MapsHelper.isBetterLocation(location, mLastKnownLocation)) {
            mLastKnownLocation = location;
            saveLocation(location);
            EventBus.getDefault().post(new FoodTruckNewLocationEvent(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()));
          }
        }
      }
    };

  }

  private void saveLocation(Location location) {
    AppApplication.getInstance().saveFoodTruckLocation(location.getLatitude(), location.getLongitude(), "1");
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Repeated start commands run this again, and the check keeps EventBus from rejecting a second
    // registration of the same subscriber.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    checkPermissionsAndRestart();
    // START_STICKY asks the system to recreate the service after it is killed, which runs this
    // method again and re-registers.
    return START_STICKY;
  }

  /**
   * Reached from start, provider changes and LocationPermissionEvent. With permission and GPS on,
   * tracking restarts; without permission, or with GPS off, the notification becomes a prompt and
   * any updates already running are left as they are.
   */
  private void checkPermissionsAndRestart() {
    if (EasyPermissions.hasPermissions(this, perms)) {
      if (isGpsEnabled()) {
        requestLocationUpdates();
      }
    } else {
      showPermissionsNotification();
    }
  }

  /**
   * Handle the event subscriptions for tracker.
   */

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ControlFoodTruckLocationEvent event) {
    // START needs no action because tracking begins in onStartCommand; STOP and any other value
    // tear the service down.
    switch (event.type) {
      case START:
        break;
      case STOP:
      default:
        stopAndRelease();
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleLocationPermissionEvent(LocationPermissionEvent event) {
    checkPermissionsAndRestart();
  }



  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleServiceStatusCheckEvent(ServiceStatusCheckEvent event) {
    // A reply is posted only while this instance is registered, so a sender that receives it can
    // infer the service is running.
    EventBus.getDefault().post(new ServiceStatusRepEvent());
  }


  /**
   * The lint check is silenced because the only caller reaches this after EasyPermissions
   * confirmed fine location access.
   */
  @SuppressLint("MissingPermission")
  private void requestLocationUpdates() {
    // remove previously registered
    if (mLocationCallback != null) {
      // Removing the old callback before initialize replaces it keeps two callbacks from
      // delivering fixes at once.
      mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
    }
    // Rebuilds the client, the request and the callback on every restart.
    initialize();
    mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
    showNotification(R.string.tracker_service_tracking);
  }

  /**
   * Show a notification while this service is running.
   */

  private void showNotification(int messageId) {
    Intent activityIntent = ManageFoodTruckActivity.getCallingIntent(this);
    // SINGLE_TOP with CLEAR_TOP brings an open ManageFoodTruckActivity to the front on tap instead
    // of stacking a new one.
    activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    showNotificationIntent(messageId, activityIntent);
  }

  /**
   * Same tap destination as showNotification; only the message differs.
   */
  private void showPermissionsNotification() {
    Intent activityIntent = ManageFoodTruckActivity.getCallingIntent(this);
    activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    showNotificationIntent(R.string.location_permissions, activityIntent);
  }

  private void showNotificationIntent(int message, Intent intent) {

    if (mNotificationBuilder == null) {
      String channelId = getString(R.string.notification_channel_id__food_truck_tracker_service);
      // Ongoing and silent, so status changes replace it without a sound and the user cannot swipe
      // it away.
      mNotificationBuilder = new NotificationCompat.Builder(this, channelId)
          .setSmallIcon(R.drawable.ic_food_truck_notification)
          .setContentTitle(getString(R.string.app_name))
          .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
          .setOngoing(true)
          .setPriority(NotificationCompat.PRIORITY_DEFAULT)
          .setSound(null);
    }

    if (intent != null) {
      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its intent
      // on each call.
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      mNotificationBuilder
          .setContentText(getString(message))
          .setContentIntent(contentIntent);
    }

    // mNotificationManager doubles as the flag that startForeground has run: the first call
    // promotes the service, and later calls only replace the notification under the same id.
    if (mNotificationManager == null) {
      // First notification: put the service in the foreground
      mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      startForeground(NOTIFICATION_ID__TRACKER_SERVICE, mNotificationBuilder.build());
    } else {
      mNotificationManager.notify(NOTIFICATION_ID__TRACKER_SERVICE, mNotificationBuilder.build());
    }
  }

  // Clean up

  private void releaseResources() {
    // Both checks are needed because initialize may never have run, for example when permission
    // was never granted.
    if (mFusedLocationProviderClient != null && mLocationCallback != null) {
      mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
    }
    if (mNotificationManager != null) {
      mNotificationManager.cancel(NOTIFICATION_ID__TRACKER_SERVICE);
    }
    // After this the service receives no more STOP, permission or status events.
    EventBus.getDefault().unregister(this);
  }

  /**
   * The GPS receiver is unregistered once, here or in onDestroy, whichever runs first.
   */
  public void stopAndRelease() {
    // Updates and the notification are released before stopSelf; onDestroy calls releaseResources
    // again once the system destroys the service.
    releaseResources();
    stopSelf();
    // Nulling the field makes the later onDestroy skip a second unregisterReceiver, which Android
    // would reject with IllegalArgumentException.
    if(mGpsReceiver != null) {
      unregisterReceiver(mGpsReceiver);
      mGpsReceiver = null;
    }
  }

  @Override
  public void onDestroy() {
    releaseResources();
    if(mGpsReceiver != null) {
      unregisterReceiver(mGpsReceiver);
      mGpsReceiver = null;
    }
    super.onDestroy();
  }

  /**
   * Returns false both when no LocationManager is available and when the GPS provider is off; only
   * the second case changes the notification.
   */
  private boolean isGpsEnabled() {
    final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
    if(manager == null) {
      return false;
    }
    if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
      showPermissionsNotification();
      return false;
    }

    return true;
  }
}
