package com.galdevan.squareloyalty.loyalty;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit picks its Android platform by the VM name, which isn't Dalvik here, and would then run
 * Call callbacks on OkHttp's threads: as on a device, they are posted to the main thread.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
