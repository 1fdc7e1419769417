/*
 * Runs the app once under Robolectric against an in-process backend, using the seeded account for
 * a fixed device id. The server URL and the customer's device and Square ids are set first, before
 * the activity is built. The main looper is then given time to settle. Finally the decor view is
 * laid out at a fixed size, drawn to a PNG and walked for its visible text.
 */
package com.galdevan.squareloyalty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdevan.squareloyalty.square.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.Backend;
import backend.Store;

/**
 * The start command (README): starts the backend stand-in, launches MainActivity against it
 * through its lifecycle as the stand-in's seeded device, writes the home screen to
 * target/home-screen.png and prints its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("squareloyalty.server", backend.url());
        Store.Account account = backend.store.byDevice("DEMO-DEVICE-0001");
        Customer.shared().setDeviceId(account.udid);
        Customer.shared().setSquareId(account.square_id);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty rounds of idling with 100 ms sleeps give about three seconds for work on
        // background threads to post its results to the main looper.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly the bitmap's size makes the drawn view fill the 1080
        // by 1920 bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== home screen (target/home-screen.png) ==");
        printText(screen);
    }

    /**
     * Walks the tree depth-first and prints the non-empty text of each shown TextView. A hidden
     * view is skipped along with all its children.
     */
    private static void printText(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
