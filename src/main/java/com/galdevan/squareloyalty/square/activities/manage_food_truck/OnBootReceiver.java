/*
 * Receives broadcasts, but its onReceive handler is empty, so they have no effect.
 */
package com.galdevan.squareloyalty.square.activities.manage_food_truck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
