package com.galdevan.squareloyalty.loyalty;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdevan.squareloyalty.BackendTestCase;
import com.galdevan.squareloyalty.square.Customer;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;

/**
 * Drives the app's screens against the stand-in: a test's own device account, and taps on what a
 * screen shows.
 */
@Config(shadows = {ShadowRetrofitPlatform.class, ShadowZBarScannerView.class})
public abstract class LoyaltyTestCase extends BackendTestCase {

    /** The stand-in account of this device, which the app then uses. */
    protected static Store.Account account(String udid, String phone, int stars) {
        Store.Account account = backend.store.byDevice(udid);
        account.phone = phone;
        account.stars = stars;
        Customer.shared().setDeviceId(udid);
        return account;
    }

    /** Lays the screen out and returns the shown view with exactly that text, or null. */
    protected static TextView find(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps what shows that text: a list row through its list, anything else through its clickable parent. */
    protected static void tap(Activity activity, String text) {
        View view = find(activity, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof AdapterView) && !view.hasOnClickListeners()) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
            ShadowLooper.idleMainLooper();
        } else {
            click(view);
        }
    }
}
