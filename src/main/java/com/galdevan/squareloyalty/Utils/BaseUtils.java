/*
 * Thin static wrappers over the app's default SharedPreferences, fetched on each call from the
 * AppApplication instance, for strings, booleans, ints, longs, doubles and string lists. Writes go
 * through apply(), which updates the in-memory values at once and persists to disk in the
 * background, so a read right after a save sees the new value. Doubles are kept as a long bit
 * pattern and string lists as JSON text, so each key must be read back with the getter that
 * matches how it was saved. Subclasses such as AppManager and PrefUtils only add key names on top
 * of these helpers.
 */
package com.galdevan.squareloyalty.Utils;

import android.preference.PreferenceManager;

import com.galdevan.squareloyalty.AppApplication;
import com.galdevan.squareloyalty.square.helper.GsonProvider;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BaseUtils {

    /**
     * Removes every key in the default preferences file, including all values written through
     * AppManager and PrefUtils, since they share that file.
     */
    public  static void clear () {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).edit().clear()
                .apply();
    }

    public static void saveString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).edit()
                .putString(key, value)
                .apply();
    }

    public static String getString(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance())
                .getString(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).edit()
                .putBoolean(key, value)
                .apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance())
                .getBoolean(key, defValue);
    }

    public static boolean hasKey(String key) {
        return PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance())
                .contains(key);
    }

    public static void saveInt(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).edit()
                .putInt(key, value)
                .apply();
    }

    public static int getInt(String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance())
                .getInt(key, defValue);
    }

    public static void save(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).edit()
                .putLong(key, value)
                .apply();
    }

    /**
     * Stores the raw 64-bit pattern of the double as a long, so the value round-trips exactly when
     * getDouble reverses the conversion.
     */
    public static void save(String key, double value) {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).edit()
                .putLong(key, Double.doubleToRawLongBits(value))
                .apply();
    }

    private static long getLong(String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance())
                .getLong(key, defValue);
    }

    /**
     * The default is turned into its bit pattern so getLong can hand it back unchanged for a
     * missing key; for example, a missing key with default 2.0 comes back as 2.0 after
     * longBitsToDouble.
     */
    public static double getDouble(String key, double defValue) {
        return Double.longBitsToDouble(getLong(key, Double.doubleToLongBits(defValue)));
    }

    private static void removeKey(String key) {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).edit()
                .remove(key)
                .apply();
    }

    /**
     * The list is serialized to JSON by GsonProvider and kept as an ordinary string under the key.
     */
    public static void save(String key, List<String> value) {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).edit()
                .putString(key, GsonProvider.toJson(value))
                .apply();
    }

    /**
     * A missing key passes "" to GsonProvider; a null parse result or any exception while reading
     * or parsing yields a new empty list, so callers never receive null.
     */
    public static List<String> getStringArray(String key) {
        try {
            List<String> list = GsonProvider.fromJson(PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance())
                    .getString(key, ""));
            return null == list ? new ArrayList<>() : list;
        } catch (Exception e) {
            Timber.i("Error: %s",e.getMessage());
        }
        return new ArrayList<>();
    }
}
