/*
 * Opens every Activity the app's manifest declares, one after another, and drives each through its
 * whole lifecycle under Robolectric. Only the event, product and web screens get a prepared Intent
 * from the map. Every other screen gets the null that the map returns for its name, so it is built
 * with Robolectric's default launch Intent.
 */
package com.galdevan.squareloyalty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.galdevan.squareloyalty.http.model.Event;
import com.galdevan.squareloyalty.square.activities.event_detail.EventDetailActivity;
import com.galdevan.squareloyalty.square.activities.product_detail.ProductDetailActivity;
import com.galdevan.squareloyalty.square.activities.webview.WebViewActivity;
import com.galdevan.squareloyalty.square.model.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Every Activity of the manifest opens against the backend stand-in, so each layout holds the
 * views its binding needs. The screens that their callers always hand an object get one.
 */
public class ScreensTest extends BackendTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void everyActivityOfTheManifestOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The event detail screen gets an event whose content is an empty string rather than a
        // null field.
        Event event = new Event();
        event.content = "";
        // The keys are fully qualified class names, so they match ActivityInfo.name in the loop
        // below.
        Map<String, Intent> intents = new HashMap<>();
        intents.put(EventDetailActivity.class.getName(), EventDetailActivity.getCallingIntent(context, event));
        intents.put(ProductDetailActivity.class.getName(), ProductDetailActivity.getCallingIntent(context, new Product()));
        intents.put(WebViewActivity.class.getName(), WebViewActivity.getCallingIntent(context, "about:blank"));

        // GET_ACTIVITIES fills the activities array of the package info, which lists the declared
        // activities with their class names.
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // The unchecked cast is what the method's warning suppression covers.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
            // setup runs create, start, resume and visible. Then pause, stop and destroy follow,
            // so teardown code is exercised as well as the binding.
            Robolectric.buildActivity(screen, intents.get(info.name)).setup().pause().stop().destroy();
        }
    }
}
