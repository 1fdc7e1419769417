package com.galdevan.squareloyalty;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarContext;

import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The application: sets up the image loader, the Sugar store and the notification channels the
 * screens and services post to, and sends the food truck's position to the server.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SugarContext.init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(getString(R.string.default_notification_channel_id),
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel(getString(R.string.notification_channel_id__food_truck_tracker_service),
                    getString(R.string.tracker_service_tracking), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Fire and forget: a failed send is only logged, the next position is sent anyway.
     */
    public void saveFoodTruckLocation(double latitude, double longitude, String truckActive) {
        ApiServiceFactory.squareService()
                .saveFoodTruckLocation(latitude, longitude, truckActive)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> Timber.d("food truck location saved: %s", response), Timber::e);
    }
}
