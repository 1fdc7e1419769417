package com.galdevan.squareloyalty.square.location_updates;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.LocationResult;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.Utils;
import com.galdevan.squareloyalty.http.interfaces.Place;
import com.galdevan.squareloyalty.http.model.Setting;
import com.galdevan.squareloyalty.http.model.Visits;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * For each location fix, this saves the fix, starts the order-queue check and notifies about
 * places within 300 of the fix.
 */
public class LocationUpdatesJobIntentService extends JobIntentService {
    static final int JOB_ID = 1000;

    final Handler mHandler = new Handler();   // handler for running tasks in the service

    /**
     * Place IDs already announced, so each place notifies once per entry. Static, since a new
     * service instance may handle each batch of fixes.
     */
    private static final List<Integer> nearby = new ArrayList<>();

    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LocationUpdatesJobIntentService.class, JOB_ID, work);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        toast("Executing: ");
        LocationResult result = LocationUpdatesBroadcastReceiver.extractResult(intent);
        if (result != null && result.getLastLocation() != null) {
            Location location = result.getLastLocation();
            // Saved before the check is enqueued, because that service reads the location from
            // Customer rather than from the intent.
            Customer.shared().saveLocations(location.getLatitude(), location.getLongitude());
            // An empty intent is enough, since the job takes its inputs from Customer.
            CheckOrderQueueJobIntentService.enqueueWork(getApplicationContext(), new Intent());
          try {

              List<Place> places = ApiServiceFactory.squareService().getNearbyLocations().blockingGet();
              String format = null;
              try {
                  // Reads the settings row with ID 1. A missing row, an empty value or a lookup
                  // failure falls back to the default below.
                  Setting setting = Setting.findById(Setting.class, (long)1);
                  if (setting != null) {
                      format = setting.nearby_notification;
                  }
              } catch(Exception e) {}
              if (TextUtils.isEmpty(format)) {
                  // $name and $num are replaced per place. For example, a place named Cafe with 3
                  // visits shows "Cafe : 3".
                  format = "$name : $num";
              }

              // The visit count is 0 when the row is missing.
              Visits visits = Visits.findById(Visits.class, (long) 1);
              int num_visits = 0;
              if (visits != null) {
                  num_visits = visits.num_visits;
              }
              for (Place place: places) {
                  // Both points are narrowed to float before the distance is computed.
                  float distFrom = Utils.distFrom((float)location.getLatitude(), (float) location.getLongitude(),
                          place.latitude, place.longitude);
                  // Exactly 300 counts as nearby. A place notifies on entering and is forgotten
                  // once beyond 300, so entering again notifies again.
                  if (distFrom <= 300 && !nearby.contains(place.id)) {
                      nearby.add(place.id);
                      // Every notification uses ID 0, so several places entered in one fix leave
                      // only the last one showing.
                      sendNotification("Nearby",format.replace("$name", place.name).replace("$num", "" + num_visits));
                  } else if (distFrom > 300 && nearby.contains(place.id)) {

                      // Boxed so List.remove(Object) runs, not remove(int index).
                      nearby.remove(Integer.valueOf(place.id));
                  }
              }
          } catch (Exception e) {
              // A failure stops the remaining places for this fix. The location is already saved
              // and the check already enqueued.
              Timber.e(e);
          }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void toast(CharSequence text) {
    }

    // Post a notification that opens the main Activity.
    private void sendNotification(String title, String notificationDetails) {
        // Create an explicit content Intent that starts the main Activity.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time.
        PendingIntent notificationPendingIntent =  PendingIntent.getActivity(this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibrate pattern starts with a 500 ms delay, then alternates on and off.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(notificationDetails)
                .setAutoCancel(true)
                .setVibrate(new long [] {500, 500, 500, 500, 500})
                .setLights(Color.BLUE, 1, 1)
                .setSound(defaultSoundUri)
                .setContentIntent(notificationPendingIntent)
                .setAutoCancel(true);

        // Get an instance of the Notification manager
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Issue the notification
        notificationManager.notify(0, notificationBuilder.build());
    }
}
