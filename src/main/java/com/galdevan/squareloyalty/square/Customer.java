/*
 * Presents the signed-in customer's profile, identifiers, location and order queue as one shared
 * object. Every value lives in PrefUtils storage: getters read a key with an empty-string, false
 * or fixed fallback default, and setters write straight through. The object itself holds no
 * profile state, so any caller sees another caller's latest write. Registration checks are derived
 * from whether the stored id strings are empty. logout blanks the profile keys and then calls
 * PrefUtils.clear(). The device id is created lazily on first read and then kept.
 */
package com.galdevan.squareloyalty.square;

import android.text.TextUtils;

import com.galdevan.squareloyalty.Utils.PrefUtils;

import java.util.List;
import java.util.UUID;

public class Customer {
    /**
     * volatile makes a thread that passes the unlocked null check see a fully constructed
     * instance, which double-checked locking needs.
     */
    private static volatile Customer sInstance;

    /**
     * The outer check skips the lock once the instance exists. The inner check, under the class
     * lock, stops two racing threads from each creating one.
     */
    public static Customer shared() {
        if (sInstance == null) {
            synchronized (Customer.class) {
                if (sInstance == null) sInstance = new Customer();
            }
        }
        return sInstance;
    }

    /**
     * Key "user__Id" is separate from the "pref__user_loyalty_id" key used by getUserId, so the
     * two ids are stored independently.
     */
    public String getId() {
        return PrefUtils.getString("user__Id", "");
    }

    public void setId(String userId) {
        PrefUtils.saveString("user__Id", userId);
    }
    public String getrefBy() {
        return PrefUtils.getString("refBy", "");
    }

    public void setRefBy(String refBy) {
        PrefUtils.saveString("refBy", refBy);
    }
    /**
     * isLoyaltyRegistered treats a non-empty value here as meaning the user is registered.
     */
    public String getUserId() {
        return PrefUtils.getString("pref__user_loyalty_id", "");
    }

    public void setUserId(String userId) {
        PrefUtils.saveString("pref__user_loyalty_id", userId);
    }

    /**
     * isSquareRegistered and isCanBeSquareRegistered both depend on whether this id is empty.
     */
    public String getSquareId() {
        return PrefUtils.getString("pref__customer_id", "");
    }

    public void setSquareId(String customerId) {
        PrefUtils.saveString("pref__customer_id", customerId);
    }

    public String getGivenName() {
        return PrefUtils.getString("pref__customer_given_name", "");
    }

    public void setGivenName(String customerGivenName) {
        PrefUtils.saveString("pref__customer_given_name", customerGivenName);
    }

    public String getFamilyName() {
        return PrefUtils.getString("pref__customer_family_name", "");
    }

    public void setFamilyName(String customerFamilyName) {
        PrefUtils.saveString("pref__customer_family_name", customerFamilyName);
    }

    public String getEmail() {
        return PrefUtils.getString("pref__customer_email", "");
    }

    public void setEmail(String email) {
        PrefUtils.saveString("pref__customer_email", email);
    }

    public String getAddress() {
        return PrefUtils.getString("pref__customer_address", "");
    }

    public void setAddress(String address) {
        PrefUtils.saveString("pref__customer_address", address);
    }

    public String getAddress2() {
        return PrefUtils.getString("pref__customer_address2", "");
    }

    public void setAddress2(String address2) {
        PrefUtils.saveString("pref__customer_address2", address2);
    }

    public String getCity() {
        return PrefUtils.getString("pref__customer_city", "");
    }

    public void setCity(String city) {
        PrefUtils.saveString("pref__customer_city", city);
    }

    public String getZip() {
        return PrefUtils.getString("pref__customer_zip", "");
    }

    public void setZip(String zip) {
        PrefUtils.saveString("pref__customer_zip", zip);
    }

    public String getStreet() {
        return PrefUtils.getString("pref__customer_street", "");
    }

    public void setStreet(String street) {
        PrefUtils.saveString("pref__customer_street", street);
    }

    public String getdelivType() {
        return PrefUtils.getString("pref__customer_delivType", "");
    }

    public void setdelivType(String deliveryType) {
        PrefUtils.saveString("pref__customer_delivType", deliveryType);
    }

    public String getSpecial() {
        return PrefUtils.getString("pref__customer_special", "");
    }

    public void setSpecial(String special) {
        PrefUtils.saveString("pref__customer_special", special);
    }

    public String getState() {
        return PrefUtils.getString("pref__customer_state", "");
    }

    public void setState(String State) {
        PrefUtils.saveString("pref__customer_state", State);
    }

    public String getPhone() {
        return PrefUtils.getString("pref__customer_phone", "");
    }

    public void setPhone(String phone) {
        PrefUtils.saveString("pref__customer_phone", phone);
    }

    public boolean isVerifiedPhone() {

        return PrefUtils.getBoolean("pref__isVerifiedPhone", false);
    }

    public void setUserPhoneVerified(boolean Verified) {
        PrefUtils.saveBoolean("pref__isVerifiedPhone", Verified);
    }


    public String getPin() {
        return PrefUtils.getString("pref_customer_pin", "");
    }

    public void setPin(String pin) {
        PrefUtils.saveString("pref_customer_pin", pin);
    }

    public String getSelectLocation() {
        return PrefUtils.getString("pref_select_location", "");
    }

    public void setSelectLocation(String selectLocation) {
        PrefUtils.saveString("pref_select_location", selectLocation);
    }

    public boolean isChangeLocation() {
        return PrefUtils.getBoolean("pref_isChangeLocation", false);
    }

    public void setChangeLocation(boolean isChangeLocation) {
        PrefUtils.saveBoolean("pref_isChangeLocation", isChangeLocation);
    }

    public String getBirthday() {
        return PrefUtils.getString("pref__customer_birthday", "");
    }

    public void setBirthday(String birthday) {
        PrefUtils.saveString("pref__customer_birthday", birthday);
    }

    /**
     * Because the default is "", an id that was never saved counts as not registered.
     */
    public boolean isSquareRegistered() {
        return !getSquareId().isEmpty();
    }

    /**
     * Synchronized on the same instance as getDeviceId, so a set cannot interleave with the
     * generate-and-save step.
     */
    public synchronized void setDeviceId(String deviceId) {
        PrefUtils.saveString("pref_device_id", deviceId);
    }

    /**
     * On the first call, or after the key has been emptied, a random UUID is created, upper-cased
     * and saved, e.g. a 36-character string such as "3F2A…-…". Later calls return that stored
     * value until setDeviceId replaces it.
     */
    public synchronized String getDeviceId() {
        String rand_code = PrefUtils.getString("pref_device_id", "");
        if (TextUtils.isEmpty(rand_code)) {
            rand_code = UUID.randomUUID().toString().toUpperCase();
            PrefUtils.saveString("pref_device_id", rand_code);
            // Reads the value back so the method returns whatever storage actually holds, not only
            // the local copy.
            rand_code = PrefUtils.getString("pref_device_id", "");
        }
        return rand_code;
    }

    public boolean isLoyaltyRegistered() {
        return !getUserId().isEmpty();
    }

    /**
     * True only when no id is stored yet and given name, family name, email and phone are all
     * non-empty. For example, a missing phone gives false. TextUtils.isEmpty counts null as empty
     * too.
     */
    public boolean isCanBeSquareRegistered() {
        return (TextUtils.isEmpty(getSquareId())
                && !TextUtils.isEmpty(getGivenName())
                && !TextUtils.isEmpty(getFamilyName())
                && !TextUtils.isEmpty(getEmail())
                && !TextUtils.isEmpty(getPhone()));
    }

    /**
     * Each profile field is first written as empty or false. The pin, selected location,
     * change-location flag, delivery type, device id, saved coordinates and order queue get no
     * individual reset here. PrefUtils.clear() runs last.
     */
    public void logout() {
        setUserId("");
        setSquareId("");
        setGivenName("");
        setFamilyName("");
        setEmail("");
        setPhone("");
        setBirthday("");
        setUserPhoneVerified(false);
        saveReferralCode("");
        setId("");
        setRefBy("");
        setAddress("");
        setAddress2("");
        setCity("");
        setState("");
        setZip("");
        setStreet("");
        setSpecial("");
        PrefUtils.clear();
    }

    /**
     * Written through the generic save and read back by getLocations with getDouble.
     */
    public void saveLocations(double latitude, double longitude) {
        PrefUtils.save("pref__last_user_location_latitude", latitude);
        PrefUtils.save("pref__last_user_location_longitude", longitude);
    }

    public void saveReferralCode(String referralCode) {
        PrefUtils.saveString("pref__user_referral", referralCode);
    }

    public String getReferralCode() {
        return PrefUtils.getString("pref__user_referral", "");
    }

    /**
     * Returns {latitude, longitude}. With nothing saved it returns fixed fallback coordinates, so
     * call hasRecentLocation first to tell a real position from the default.
     */
    public double[] getLocations() {
        double latitude = PrefUtils.getDouble("pref__last_user_location_latitude", 41.8339032);
        double longitude = PrefUtils.getDouble("pref__last_user_location_longitude", -87.8723911);
        return new double[]{latitude, longitude};
    }

    /**
     * True only when both coordinates have been stored.
     */
    public boolean hasRecentLocation() {
        return (PrefUtils.hasKey("pref__last_user_location_latitude")
                && PrefUtils.hasKey("pref__last_user_location_longitude"));
    }

    /**
     * The whole list is stored under one key, so a caller must read it, change it and save the
     * complete list back.
     */
    public void saveSquareOrderQueue(List<String> squareOrderQueue) {
        PrefUtils.save("pref__square_order_queue", squareOrderQueue);
    }

    public List<String> getSquareOrderQueue() {
        return PrefUtils.getStringArray("pref__square_order_queue");
    }
}
