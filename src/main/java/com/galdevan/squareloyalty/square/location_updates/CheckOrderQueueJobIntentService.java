package com.galdevan.squareloyalty.square.location_updates;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.SquareApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the queued order IDs with the last saved location and replaces the stored queue with the
 * IDs the server still lists.
 */
public class CheckOrderQueueJobIntentService extends JobIntentService {
    /**
     * Must differ from LocationUpdatesJobIntentService's 1000, because JobIntentService needs one
     * stable ID per service class.
     */
    static final int JOB_ID = 1001;


    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, CheckOrderQueueJobIntentService.class, JOB_ID, work);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        List<String> checkingOrders = Customer.shared().getSquareOrderQueue();
        // Nothing is sent when the queue is null or empty.
        if (checkingOrders != null && checkingOrders.size() > 0 ) {
            // Index 0 is latitude and index 1 is longitude, as saved by
            // LocationUpdatesJobIntentService.
            double[] loc = Customer.shared().getLocations();
            // On any failure the stored queue is left as it was.
            try {
                SquareApiService squareService = ApiServiceFactory.squareService();
                // blockingGet is fine here because onHandleWork runs off the main thread.
                String json = squareService.saveUserLocation(checkingOrders,
                        loc[0], loc[1]).blockingGet();
                JSONObject jsonObj = new JSONObject(json);
                // A missing key keeps the old queue, while an empty array clears it.
                JSONArray orders = jsonObj.optJSONArray("orders_in_queue");
                if (orders != null) {
                    List<String> checkingIds = new ArrayList<>();
                    for (int i =0; i < orders.length(); i++) {
                        checkingIds.add(orders.optString(i));
                    }
                    Customer.shared().saveSquareOrderQueue(checkingIds);
                }
            } catch(Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
