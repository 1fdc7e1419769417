/*
 * Keeps app-wide user state. An in-memory list of Square locations lives on a lazily created
 * singleton. Static getters and setters store the phone, join date, email and two flags through
 * the preference helpers inherited from BaseUtils. The location list lives only in memory and is
 * gone when the process ends. Every other value goes to the default preferences file, so
 * BaseUtils.clear() wipes those too. Registration status is derived from the stored phone rather
 * than kept as its own flag.
 */
package com.galdevan.squareloyalty.Utils;

import android.text.TextUtils;

import com.galdevan.squareloyalty.square.model.SquareLocationEntry;

import java.util.ArrayList;
import java.util.List;

public class AppManager extends BaseUtils {
    public List<SquareLocationEntry> squareLocations = new ArrayList<>();

    /**
     * Volatile so that a thread which sees a non-null reference also sees the fully constructed
     * instance.
     */
    public volatile static AppManager sInstance;

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static AppManager shared() {
        if (sInstance == null) {
            synchronized (AppManager.class) {
                if (sInstance == null) sInstance = new AppManager();
            }
        }
        return sInstance;
    }

    /**
     * Replaces the list's contents rather than appending, and a null response just leaves it
     * empty. Synchronized so that two concurrent saves cannot interleave their clear and addAll.
     */
    public synchronized void saveLocations(List<SquareLocationEntry> response) {
        squareLocations.clear();
        if (null != response)
            squareLocations.addAll(response);
    }

    private static final String KEY_PHONE = "phone";
    public static void setPhone (String phone) {
        saveString(KEY_PHONE, phone);
    }

    public static String getPhone () {
        return getString(KEY_PHONE, "");
    }

    /**
     * True once any non-empty phone has been saved; on a fresh install or after clear(), the
     * getter returns its default "" and the user reads as unregistered.
     */
    public static boolean isRegistered() {
        return !TextUtils.isEmpty(getPhone());
    }

    private static final String KEY_JOIN_DATE = "join_date";
    public static void setJoinDate (String joinDate) {
        saveString(KEY_JOIN_DATE, joinDate);
    }

    public static String getJoinDate () {
        return getString(KEY_JOIN_DATE, "");
    }

    private static final String KEY_BACKGROUND_GPS = "canUseBackgroundGPS";
    public static void setCanUseBackgroundGPS(boolean bEnable) {
        saveBoolean(KEY_BACKGROUND_GPS, bEnable);
    }

    public static boolean canUseBackgroundGPS() {
        return getBoolean(KEY_BACKGROUND_GPS, false);
    }

    private static final String KEY_PICKUP_NOTI = "pickupNotification";
    public static void setPickUpNotification(boolean bEnable) {
        saveBoolean(KEY_PICKUP_NOTI, bEnable);
    }

    public static boolean getPickUpNotification() {
        return getBoolean(KEY_PICKUP_NOTI, false);
    }

    private static final String KEY_EMAIL = "email";
    public static void setEmail (String email) {
        saveString(KEY_EMAIL, email);
    }

    public static String getEmail () {
        return getString(KEY_EMAIL, "");
    }

}
