/*
 * Describes the app's backend calls as a Retrofit interface. Each method returns a Call that the
 * caller runs synchronously or enqueues. Relative paths are resolved against the Retrofit
 * instance's base URL. Most endpoints are one index.php script chosen by its command query value,
 * and Retrofit appends each @Query argument to that query string. Responses are converted either
 * into model classes or left as a raw ResponseBody for the caller to read.
 */
package com.galdevan.squareloyalty.http.interfaces;

import com.galdevan.squareloyalty.http.model.Coupons;
import com.galdevan.squareloyalty.http.model.Event;
import com.galdevan.squareloyalty.http.model.News;
import com.galdevan.squareloyalty.http.model.RedeemRewardsResponse;
import com.galdevan.squareloyalty.http.model.Setting;
import com.galdevan.squareloyalty.http.model.Update;
import com.galdevan.squareloyalty.http.model.Visitor;
import com.galdevan.squareloyalty.http.model.Visits;
import com.galdevan.squareloyalty.http.model.YoutubePlaylist;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpOperations {
    /**
     * The response is a JSON object whose keys each hold a list of events, and it is converted
     * into this map.
     */
    @GET("index.php?command=getEvents")
    Call<Map<String,List<Event>>> getEvents();

    @GET("index.php?command=getNews")
    Call<Map<String,List<News>>> getNews();

    @GET("index.php?command=getUpdates")
    Call<Map<String,List<Update>>> getUpdates();

    @GET("index.php?command=getSettings")
    Call<Setting> getSettings();

    /**
     * Despite its name, this requests myPendingVisits for the given device udid and returns the
     * visit counts.
     */
    @GET("index.php?command=myPendingVisits")
    Call<Visits> getStatus(@Query("udid") String udid);

    @GET("index.php?command=myRewardCoupons")
    Call<Coupons> getCoupons(@Query("udid") String udid);

    /**
     * Returns the raw body, so the caller reads and interprets the server's reply itself.
     */
    @GET("index.php?command=addTicket")
    Call<ResponseBody> addTicket(@Query("udid") String udid,@Query("name") String name);

    /**
     * Uses the same command as validateCouponForDjs; only the return type differs, raw body here.
     */
    @GET("index.php?command=validateCoupons")
    Call<ResponseBody> validateCoupon(@Query("coupons") String coupons);

    /**
     * Same request as validateCoupon, but the JSON is converted into RedeemRewardsResponse.
     */
    @GET("index.php?command=validateCoupons")
    Call<RedeemRewardsResponse> validateCouponForDjs(@Query("coupons") String coupons);
    /**
     * A POST whose data travels only in query parameters; it sends no request body.
     */
    @POST("apiDeviceToken.php")
    Call<ResponseBody>  saveDeviceToken(@Query("deviceToken") String deviceToken,@Query("deviceOS") String deviceOS, @Query("deviceId") String deviceId, @Query("deviceId") int deviceId2);

    /**
     * "direct" is appended as a bare query flag with no value.
     */
    @GET("index.php?command=visitorsList&direct")
    Call<List<Visitor>> getVisitors();


    // Get All Places
    @GET("index.php?command=getLocations")
    Call<List<Place>> getLocations();

    /**
     * Not an index.php command. maxResults=50 limits the reply to one page of at most 50 items,
     * and there is no page-token parameter to request more.
     */
    @GET("playlistItems?part=snippet&maxResults=50")
    Call<YoutubePlaylist> getYoutubePlaylist(@Query("key") String apiKey, @Query("playlistId") String playlistId);

    /**
     * The coordinates go into the query as their decimal string forms, next to the scanned coupon
     * and the device udid.
     */
    @GET("index.php?command=reverseScan")
    Call<ResponseBody> reverseScaner(@Query("coupon") String coupon,
                                     @Query("latitude") double latitude,
                                     @Query("longitude") double longitude,
                                     @Query("name") String name,
                                     @Query("udid") String udid);

    /**
     * app_id is sent as an integer and device_os as free text.
     */
    @GET("index.php?command=storeFCMToken")
    Call<ResponseBody> saveFCMToken(@Query("udid") String udid, @Query("token") String token,@Query("app_id") int app_id,@Query("device_os") String deviceOs);
}
