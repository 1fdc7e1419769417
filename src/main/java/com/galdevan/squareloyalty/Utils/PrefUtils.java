/*
 * Named accessors for loyalty and settings values: reward totals, star balance, coupon count, a
 * notifications list, the last push token, tracking and auto-update flags, and a transaction
 * location. Each is a pair of static methods bound to one private key and delegating to BaseUtils.
 * Numbers default to 0, strings to "" and flags to false, so a caller cannot tell a stored zero or
 * empty value from one never saved; BaseUtils.hasKey makes that distinction. The events list is
 * stored as JSON through the list overload of save.
 */
package com.galdevan.squareloyalty.Utils;

import java.util.List;

public class PrefUtils extends BaseUtils {

    private static final String PREFS_TOTAL_REWARDS = "prefs__total_rewards";

    public static void saveTotalRewards(int totalRewards) {
        saveInt(PREFS_TOTAL_REWARDS, totalRewards);
    }

    /**
     * Returns 0 both when no total was saved and when a total of 0 was saved.
     */
    public static int getTotalRewards() {
        return getInt(PREFS_TOTAL_REWARDS, 0);
    }

    private static final String PREFS_LAST_REDEEMED = "prefs__last_redeemed";

    public static void saveLastRedeemed(String lastRedeemed) {
        saveString(PREFS_LAST_REDEEMED, lastRedeemed);
    }

    public static String getLastRedeemed() {
        return getString(PREFS_LAST_REDEEMED, "");
    }

    private static final String PREFS_TRACKING_LOCATION_FOR_FOOD_TRUCK = "prefs__tracking_location_for_food_truck";

    public static void savingTrackingLocationForFoodTruck(boolean tracking) {
        saveBoolean(PREFS_TRACKING_LOCATION_FOR_FOOD_TRUCK, tracking);
    }

    public static boolean isTrackingLocationForFoodTruck() {
        return getBoolean(PREFS_TRACKING_LOCATION_FOR_FOOD_TRUCK, false);
    }

    private static final String PREFS_COUPONS_COUNT = "prefs__coupons_count";
    public static int couponsCount() {
        return getInt(PREFS_COUPONS_COUNT, 0);
    }
    public static void saveCouponsCount(int count) {
        saveInt(PREFS_COUPONS_COUNT, count);
    }

    private static final String PREFS_CURRENT_STAR_BALANCE = "prefs__current_star_balance";
    public static int currentStarBalance() {
        return getInt(PREFS_CURRENT_STAR_BALANCE, 0);
    }
    public static void saveCurrentStarBalance(int balance) {
        saveInt(PREFS_CURRENT_STAR_BALANCE, balance);
    }

    private static final String PREFS_NEXT_REWARD_REMAINED = "prefs__next_reward_remained";
    public static int nextRewardRemained() {
        return getInt(PREFS_NEXT_REWARD_REMAINED, 0);
    }
    public static void saveNextRewardRemained(int remained) {
        saveInt(PREFS_NEXT_REWARD_REMAINED, remained);
    }

    /**
     * Unlike the other keys, this one has no "prefs__" prefix, and this class offers only a
     * reader; it returns "" until a value is stored under exactly "last_updated".
     */
    private static final String PREFS_LAST_UPDATED = "last_updated";
    public static String lastUpdated() {
        return getString(PREFS_LAST_UPDATED, "");
    }

    private static final String PREFS_EVENTS_NOTIFICATIONS = "prefs__events_notifications";
    /**
     * Always returns a list, empty when nothing has been saved or when the stored JSON cannot be
     * read.
     */
    public static List<String> eventsNotifications() {
        return getStringArray(PREFS_EVENTS_NOTIFICATIONS);
    }
    /**
     * Overwrites the whole stored list; to add one entry, read the list, change it and save it
     * back.
     */
    public static void saveEventsNotifications(List<String> notifications) {
        save(PREFS_EVENTS_NOTIFICATIONS, notifications);
    }

    private static final String PREFS_LAST_FCM_TOKEN = "prefs__last_fcm_token";
    public static String lastFcmToken() {
        return getString(PREFS_LAST_FCM_TOKEN, "");
    }
    public static void saveLastFcmToken(String lastToken) {
        saveString(PREFS_LAST_FCM_TOKEN, lastToken);
    }

    private static final String PREFS_AUTOMATIC_UPDATE_NEW_ORDERS = "prefs__automatic_update_new_orders";
    public static void saveAutomaticUpdateNewOrders(boolean set) {
        saveBoolean(PREFS_AUTOMATIC_UPDATE_NEW_ORDERS, set);
    }
    public static boolean getAutomaticUpdateNewOrders() {
        return getBoolean(PREFS_AUTOMATIC_UPDATE_NEW_ORDERS,false);
    }

    private static final String PREFS_SAVE_LOCATION_FOR_TRANSACTION = "prefs__save_location_for_transaction";
    /**
     * A null value is saved as "", so the key stays present rather than being removed, and the
     * getter returns "" in both cases.
     */
    public static void saveLocationForTransaction(String value) {
        saveString(PREFS_SAVE_LOCATION_FOR_TRANSACTION, null == value ? "" : value);
    }
    public static String getLocationForTransaction() {
        return getString(PREFS_SAVE_LOCATION_FOR_TRANSACTION, "");
    }
}
