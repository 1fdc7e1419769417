package com.galdevan.squareloyalty;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import backend.Backend;

import com.galdevan.squareloyalty.square.retrofit.RetrofitClient;

/**
 * Runs the app against the in-process backend stand-in. One stand-in serves the whole run, since
 * the app keeps its Retrofit client in a static; each test uses its own device id and accounts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) backend = Backend.start(0);
        System.setProperty("squareloyalty.server", backend.url());
        // The app keeps its Retrofit client in a static, which may name the hosts of a test run
        // without the stand-in.
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
        // A test that ends right after a click leaves ButterKnife's shared click guard shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Screens of earlier tests stay registered on the shared EventBus: each test starts with a new one. */
    @After
    public void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Runs the main looper until the condition holds (the app's requests run on io threads); fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
