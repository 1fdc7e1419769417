/*
 * Wraps loyalty and settings calls on the Square service and reduces raw JSON string replies to
 * small values. The loyalty calls are keyed by the device ID from the shared Customer singleton.
 * Coupons come back as an Observable list. Star balance and reward progress come back as Singles
 * that replace any failure with zero values, so their subscribers never get an error, and a
 * failure looks the same as a real zero. The reward-progress call also stores the remaining count
 * in preferences.
 */
package com.galdevan.squareloyalty.square.retrofit;

import android.util.Log;

import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.http.model.Setting;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.model.Coupon;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkHelper {


    public static Observable<List<Coupon>> loadCoupons() {

        String udid = Customer.shared().getDeviceId();
        return ApiServiceFactory.squareService().getCouponList(udid)
                .map(new Function<String, List<Coupon>>() {
                    @Override
                    public List<Coupon> apply(String response) throws Exception {
                        List<Coupon> coupons = new ArrayList<>();
                        // Only the "active" array is read; if it is missing, the result is an
                        // empty list.
                        JSONArray array = new JSONObject(response).optJSONArray("active");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                // getJSONObject throws if an element is not an object, and that
                                // fails the whole stream rather than skipping the entry.
                                JSONObject couponJson = array.getJSONObject(i);
                                JSONObject couponDefinition = couponJson.optJSONObject("coupon_definition");
                                if (couponDefinition == null)
                                    continue;
                                String definitionId = couponDefinition.optString("id");
                                String title = couponDefinition.optString("name");
                                String id = couponJson.optString("id");
                                // For missing keys optString gives "" and optInt gives 0, so
                                // incomplete entries still become Coupons.
                                int point = couponJson.optInt("cost");
                                Coupon coupon = new Coupon(definitionId, title, id, point);
                                coupons.add(coupon);
                            }
                        }
                        return coupons;
                    }
                });
    }

    public static Single<Integer> previewRetrieveLoyaltyStatus() {

        String udid = Customer.shared().getDeviceId();
        return ApiServiceFactory.squareService().previewRetrieveLoaltyStatus(udid)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String response) throws Exception {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONObject throws when loyalty_status is missing; onErrorReturnItem
                        // turns that into 0, as it does any network or parse error.
                        return jsonObject.getJSONObject("loyalty_status").optInt("current_star_balance");
                    }
                }).onErrorReturnItem(0);
    }

    public static Single<Object[]> countUntilNextReward() {
        String udid = Customer.shared().getDeviceId();
        return ApiServiceFactory.squareService().countUntilNextReward(udid)
                .map(new Function<String, Object[]>() {
                    @Override
                    public Object[] apply(final String response) throws Exception {
                        JSONObject jsonObject = new JSONObject(response);
                        int nextRewardRemained = jsonObject.optInt("next_reward_remained", 0);
                        double nextCouponLimit = jsonObject.optDouble("next_coupon_limit", 0);

                        Log.v("BRX", "next_reward_remained: " + nextRewardRemained);
                        Log.v("BRX", "next_coupon_limit: " + nextCouponLimit);

                        // Stored only after a successful parse, so an error reply leaves the
                        // previously saved value in place.
                        PrefUtils.saveNextRewardRemained(nextRewardRemained);

                        int progress;
                        // Progress is the limit minus the remaining count, clamped to 0..100. A
                        // limit of 100 with 30 remaining gives 70; a limit of 150 with 20
                        // remaining gives 130, clamped to 100; 50 with 80 remaining gives -30,
                        // clamped to 0; a zero limit gives 0.
                        if (nextCouponLimit == 0) {
                            progress = 0;
                        } else {
                            progress = (int) (nextCouponLimit - nextRewardRemained);
                        }

                        Log.v("BRX", "int progress: " + progress);
                        progress = Math.max(Math.min(progress, 100), 0);
                        Log.v("BRX", "int progress 2: " + progress);
                        // Element 0 is the remaining count and element 1 the clamped progress,
                        // both boxed Integers; the error fallback uses the same layout.
                        return new Object[]{nextRewardRemained, progress};
                    }
                }).onErrorReturnItem(new Object[]{0, 0});
    }

    /**
     * Passes the service Single through with no error fallback, unlike the loyalty calls above.
     */
    public static Single<Setting> getSettings() {

        return ApiServiceFactory.squareService().getSettings();
    }
}
