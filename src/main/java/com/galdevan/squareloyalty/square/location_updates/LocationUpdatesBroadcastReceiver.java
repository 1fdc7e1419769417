package com.galdevan.squareloyalty.square.location_updates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.LocationResult;

/**
 * This {@link android.content.BroadcastReceiver} listens for location updates delivered via a
 * {@link android.app.PendingIntent} invoked through {@code PendingIntent#getBroadcast()}.
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {
    /**
     * Action of the broadcast intent carrying location updates.
     */
    public static final String ACTION_PROCESS_UPDATES = "com.galdevan.SquareLoyalty.action.PROCESS_UPDATES";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent != null ? intent.getAction() : null;
        // Only intents with the action the location PendingIntent was built with are handled. Null
        // intents and other actions are ignored.
        if (intent != null && ACTION_PROCESS_UPDATES.equals(action)) {
            // Null when the intent carries no location result.
            LocationResult result = LocationResult.extractResult(intent);
            if (result != null) {
                Intent work = new Intent();
                // The key must match the one extractResult reads below.
                work.putExtra("location_result", result);
                LocationUpdatesJobIntentService.enqueueWork(context, work);
            }
        }
    }

    /**
     * Extract the {@link LocationResult} from the Intent if it exists.
     */
    public static LocationResult extractResult(Intent intent) {
        // Returns null for a null intent, missing extras or a missing key.
        return (intent != null && intent.getExtras() != null) ?
                intent.getExtras().getParcelable("location_result") : null;
    }
}
