package com.galdevan.squareloyalty.square.location_updates;

import android.widget.Toast;

// Helper so that we can schedule a toast.
class ToastRunnable implements Runnable {
    ToastRunnable(LocationUpdatesJobIntentService service, CharSequence text) {
        this.service = service;
        this.text = text;
    }

    final LocationUpdatesJobIntentService service;
    final CharSequence text;

    /**
     * Toast needs a thread with a Looper, so this has to run on the main thread, for example
     * through a Handler created there.
     */
    public void run() {
        Toast.makeText(service, text, Toast.LENGTH_SHORT).show();
    }
}
