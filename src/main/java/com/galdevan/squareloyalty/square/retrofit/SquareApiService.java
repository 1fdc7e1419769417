/*
 * Declares the Retrofit HTTP contract the app uses to reach its backend. Each method maps to one
 * relative endpoint: an index.php command, a shop/ or loyalty/ path, or api_reminders.php.
 * Retrofit turns the annotated parameters into query strings, form-encoded bodies or multipart
 * parts. Calls return RxJava Single or Observable sources, and nothing is sent until a subscriber
 * attaches, with each subscription sending its own request. Most methods return the raw body as a
 * String for callers to parse, as VirtualBalance does, while a few return model types, so the
 * Retrofit instance needs converters for both kinds.
 */
package com.galdevan.squareloyalty.square.retrofit;

import com.google.gson.JsonObject;
import com.galdevan.squareloyalty.http.interfaces.Place;
import com.galdevan.squareloyalty.http.model.Setting;
import com.galdevan.squareloyalty.square.activities.account.Bank.model.BankInfo;
import com.galdevan.squareloyalty.square.activities.account.Bank.model.PrefrenceModel;
import com.galdevan.squareloyalty.square.response.CreatingCustomerResponse;
import com.galdevan.squareloyalty.square.response.CustomerCardsResponse;
import com.galdevan.squareloyalty.square.response.FoodTruckResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Methods share no state, and the caller supplies every device, customer or app id on each call.
 * With the RxJava 2 call adapter, a non-2xx response reaches onError as an HttpException. A null
 * object argument to a Field or Query parameter is dropped from the request rather than sent as
 * the text null.
 */
public interface SquareApiService {
    /**
     * Takes no parameters, and the body goes through the configured converter into a Setting
     * instead of being returned as text.
     */
    @GET("index.php?command=getSettings")
    Single<Setting> getSettings();
    /**
     * Email and password travel in the form-encoded body, not the URL. If deviceId is null, the
     * device_id field is left out entirely.
     */
    @FormUrlEncoded
    @POST("index.php?command=squareLogin")
    Single<String> login(@Field("email") String email,
                              @Field("password") String password,
                              @Field("device_id") String deviceId
    );

    /**
     * Only the email is sent, and the reply is returned unparsed for the caller to interpret.
     */
    @FormUrlEncoded
    @POST("index.php?command=squareRecoveryPassword")
    Single<String> recoverPassword(@Field("email") String email);

    /**
     * isEnabled is an int, so the caller picks the number sent; passing 1 yields is_enabled=1.
     * savePickupPushSettings instead sends a boolean written as true or false.
     */
    @FormUrlEncoded
    @POST("index.php?command=saveAutomaticUpdateNewOrders")
    Single<String> saveAutomaticUpdateNewOrders(@Field("device_id") String deviceId,
                                                @Field("is_enabled") int isEnabled,
                                                @Field("app_id") int appId);
    /**
     * All card values are Strings, so expiry month and year go out exactly as the caller formats
     * them: "07" stays 07, where an int would have become 7. The Observable emits the one response
     * body, then completes.
     */
    @FormUrlEncoded
    @POST("index.php?command=saveCustomerCard")
    Observable<String> saveCustomerCard(@Field("card_id") String cardId,
                                        @Field("last4") String last4,
                                        @Field("brand") String brand,
                                        @Field("exp_month") String expMonth,
                                        @Field("exp_year") String expYear,
                                        @Field("customer_id") String customerId);

    /**
     * Takes the same two fields as deleteCustomerCard but posts to the index.php
     * deleteCustomerCard command instead of shop/delete_customer_card, so the two are separate
     * server calls.
     */
    @FormUrlEncoded
    @POST("index.php?command=deleteCustomerCard")
    Single<String> deleteSavedCard(@Field("customer_id") String customerId,
                                       @Field("card_id") String cardId);
    /**
     * is_subscribe is a boolean, so Retrofit writes it as true or false. Every other value is a
     * String and is omitted when null.
     */
    @FormUrlEncoded
    @POST("index.php?command=squareRegister")
    Single<String> register(@Field("name") String name,
                                 @Field("email") String email,
                                 @Field("password") String password,
                                 @Field("device_id") String deviceId,
                                 @Field("device_type") String deviceTyoe,
                                 @Field("square_id") String squareId,
                                 @Field("phone") String phone,
                                 @Field("given_name") String first,
                                 @Field("family_name") String last,
                                 @Field("is_subscribe") boolean is_subscribe
    );


    /**
     * All thirteen values are Strings. Passing null for one sends no field at all, which differs
     * from sending an empty string for it.
     */
    @FormUrlEncoded
    @POST("index.php?command=squareEditAccount")
    Single<String> editAccount(@Field("user_id") String userId,
                                    @Field("phone") String phone,
                                    @Field("given_name") String first,
                                    @Field("family_name") String last,
                                    @Field("birthday") String birthday,
                                    @Field("address") String address,
                                    @Field("address2") String address2,
                                    @Field("city") String city,
                                    @Field("state") String state,
                                    @Field("zip") String zip,
                                    @Field("special") String specialInstructions,
                                    @Field("cross_street") String crossStreet,
                                    @Field("deliv_type") String deliveryType
    );

    /**
     * Query values are appended after the command already in the path. For example, status 1,
     * location L1, page 2 and app 3 give
     * index.php?command=SquareOrders_v2&status=1&location_id=L1&page=2&app_id=3. A null locationId
     * drops only that pair.
     */
    @GET("index.php?command=SquareOrders_v2")
    Observable<String> transactions(@Query("status") int status,
                          @Query("location_id") String locationId,
                          @Query("page") int page,
                          @Query("app_id") int appId
    );

    /**
     * The device id is the only key, and the reply comes back as raw text.
     */
    @GET("index.php?command=myTickets")
    Single<String> myTickets(@Query("device_id") String deviceId);

    /**
     * If locationId is null, the query is omitted and the request is a bare GET of
     * shop/getcategories.
     */
    @GET("shop/getcategories")
    Observable<String> getCategories(@Query("location_id") String locationId);

    /**
     * Both ids are URL-encoded by Retrofit into the query string. Either one is left out when
     * null.
     */
    @GET("shop/getproducts")
    Observable<String> getProducts(@Query("location_id") String locationId,
                                        @Query("category_id") String categoryId);

    /**
     * Takes no parameters and returns the raw location list body.
     */
    @GET("shop/getlocations")
    Observable<String> getLocations();
    /**
     * register posts to the index.php squareRegister command, but this method posts to
     * shop/createcustomer, using email_address and phone_number as field names. The body is
     * converted into CreatingCustomerResponse.
     */
    @FormUrlEncoded
    @POST("shop/createcustomer")
    Observable<CreatingCustomerResponse> registerUser(@Field("given_name") String first,
                                                      @Field("family_name") String last,
                                                      @Field("email_address") String email,
                                                      @Field("phone_number") String phone,
                                                      @Field("birthday") String birthday,
                                                      @Field("user_id") String userId);
    /**
     * VirtualBalance.loadVirtualBalance calls this with the shared Customer's square id and reads
     * the integer balance through JSONObject. A body of {"balance":250} yields 250, while a
     * missing or non-numeric balance fails that Single.
     */
    @GET("index.php?command=SquareVirtualBalance")
    Single<String> getVirtualBalance(@Query("customer_id") String customerId);

    /**
     * The whole search term goes in one searchby form field.
     */
    @FormUrlEncoded
    @POST("shop/process_via_phonenum")
    Single<String> searchcustomerbyPhone(@Field("searchby") String query);


    /**
     * Every named part wraps a caller-built RequestBody, and a null RequestBody is skipped. The
     * final unnamed MultipartBody.Part has to carry its own Content-Disposition name, because
     * Retrofit forbids a name on that annotation for this type.
     */
    @Multipart
    @POST("shop/createorder_v2")
    Observable<String> createOrder(@Part("idempotency_key") RequestBody keyBody,
                                   @Part("customer_id") RequestBody idBody,
                                   @Part("location_id") RequestBody locationBody,
                                   @Part("pickup_date") RequestBody pickupDateBody,
                                   @Part("tip") RequestBody tipBody,
                                   @Part("note") RequestBody noteBody,
                                   @Part("device_id") RequestBody deviceBody,
                                   @Part("virtual_balance_amount") RequestBody virtualBalanceAmountBody,
                                   @Part("is_pay_with_virtual_balance") RequestBody payWithVirtualBalance,
                                   @Part("is_pay_with_apple_pay") RequestBody is_pay_with_apple_pay,
                                   @Part("app_id") RequestBody appIdBody,
                                   @Part("coupon_id") RequestBody couponIdBody,
                                   @Part("order") RequestBody itemListBody,
                                   @Part("discount_stars") RequestBody stars,
                                   @Part("delivery") RequestBody delivery,
                                   @Part MultipartBody.Part body);

    // Same as createOrder, but hits the virtual balance endpoint
    @Multipart
    @POST("shop/createorder_virtual_balance")
    Observable<String> createOrderWithVirtualBalance(@Part("idempotency_key") RequestBody keyBody,
                                                     @Part("customer_id") RequestBody idBody,
                                                     @Part("location_id") RequestBody locationBody,
                                                     @Part("pickup_date") RequestBody pickupDateBody,
                                                     @Part("tip") RequestBody tipBody,
                                                     @Part("note") RequestBody noteBody,
                                                     @Part("device_id") RequestBody deviceBody,
                                                     @Part("virtual_balance_amount") RequestBody virtualBalanceAmountBody,
                                                     @Part("is_pay_with_virtual_balance") RequestBody payWithVirtualBalance,
                                                     @Part("is_pay_with_apple_pay") RequestBody is_pay_with_apple_pay,
                                                     @Part("app_id") RequestBody appIdBody,
                                                     @Part("coupon_id") RequestBody couponIdBody,
                                                     @Part("order") RequestBody itemListBody,
                                                     @Part("discount_stars") RequestBody stars,
                                                     @Part("delivery") RequestBody delivery,
                                                     @Part MultipartBody.Part body);

    /**
     * Like the loyalty reads that follow, this sends the device udid as its only query value and
     * returns the body as text.
     */
    @GET("loyalty/countUntilNextReward")
    Single<String> countUntilNextReward(@Query("udid") String udid);

    /**
     * Takes the same single udid query as countUntilNextReward, against the
     * available_discount_stars path.
     */
    @GET("loyalty/available_discount_stars")
    Single<String> availableDiscountStars(@Query("udid") String udid);

    /**
     * Returns all coupons for the given udid as raw text.
     */
    @GET("loyalty/allcoupons")
    Single<String> allCoupons(@Query("udid") String udid);

    /**
     * The udid goes in the query string, and the reply is unparsed.
     */
    @GET("loyalty/previewretrieveloyaltystatus")
    Single<String> previewRetrieveLoaltyStatus(@Query("udid") String udid);

    /**
     * Unlike the neighbouring loyalty reads, this returns an Observable, which still emits one
     * body and then completes.
     */
    @GET("loyalty/previewlistcoupons")
    Observable<String> getCouponList(@Query("udid") String udid);

    /**
     * phone_number and udid go in the form body rather than the URL.
     */
    @FormUrlEncoded
    @POST("loyalty/previewloyaltyexternalenroll")
    Single<String> previewLoyaltyExternalEnroll(@Field("phone_number") String phoneNumber,
                                                @Field("udid") String id);

    /**
     * starsCount is a long written as plain digits, so 150 becomes stars_count=150.
     */
    @FormUrlEncoded
    @POST("loyalty/previewcreatecoupon")
    Single<String> previewCreateCoupon(@Field("udid") String udid,
                                       @Field("coupon_definition_id") String couponDefinitionId,
                                       @Field("stars_count") long starsCount);

    /**
     * Posts to loyalty/previewredeemcoupon, so the method name and the server path differ.
     */
    @FormUrlEncoded
    @POST("loyalty/previewredeemcoupon")
    Observable<String> applyCoupon(@Field("udid") String udid,
                                   @Field("coupon_id") String couponId);



    /**
     * Posts a name alongside udid, and no star count field is sent.
     */
    @FormUrlEncoded
    @POST("loyalty/previewadjustloyaltystars")
    Single<String> previewAdjustLoyaltyStars(@Field("udid") String udid,
                                             @Field("name") String name);

    /**
     * Shares the getLocations command with getMapsLocations. This variant converts the body into a
     * List of Place, while the other returns text, so a change to that response affects both.
     */
    @GET("index.php?command=getLocations")
    Single<List<Place>> getNearbyLocations();



    /**
     * amount is a long, so 1250 becomes amount=1250. The coordinates are doubles written by
     * Double.toString, so 0.00001 is sent as 1.0E-5. is_virtual_balance is an int flag whose value
     * the caller chooses.
     */
    @FormUrlEncoded
    @POST("shop/chargesavedcard")
    Observable<String> chargeSavedCard(@Field("customer_given_name") String customerGivenName,
                                       @Field("customer_family_name") String customerFamilyName,
                                       @Field("card_brand") String brand,
                                       @Field("last_4") String last4,
                                       @Field("customer_id") String customerId,
                                       @Field("customer_card_id") String squareCardId,
                                       @Field("order_id") String orderId,
                                       @Field("amount") long amount,
                                       @Field("location_id") String locationId,
                                       @Field("latitude") double latitude,
                                       @Field("longitude") double longitude,
                                       @Field("is_virtual_balance") int is_virtual_balance);

    /**
     * Has the same twelve fields as chargeSavedCard, and only the shop/chargesavedcardbylocation
     * path differs, so the two signatures have to change together.
     */
    @FormUrlEncoded
    @POST("shop/chargesavedcardbylocation")
    Observable<String> chargeSavedCardByLocation(@Field("customer_given_name") String customerGivenName,
                                                 @Field("customer_family_name") String customerFamilyName,
                                                 @Field("card_brand") String brand,
                                                 @Field("last_4") String last4,
                                                 @Field("customer_id") String customerId,
                                                 @Field("customer_card_id") String squareCardId,
                                                 @Field("order_id") String orderId,
                                                 @Field("amount") long amount,
                                                 @Field("location_id") String locationId,
                                                 @Field("latitude") double latitude,
                                                 @Field("longitude") double longitude,
                                                 @Field("is_virtual_balance") int is_virtual_balance);


    /**
     * Sends only customer, order, amount and location, with no card details or coordinates, unlike
     * the saved-card charges.
     */
    @FormUrlEncoded
    @POST("shop/charge_by_virtual_balance")
    Single<String> chargeByVirtualBalance(@Field("customer_id") String customerId,
                                           @Field("order_id") String orderId,
                                           @Field("amount") long amount,
                                           @Field("location_id") String locationId);

    /**
     * The body is converted into CustomerCardsResponse rather than returned as text.
     */
    @GET("index.php?command=SquareSavedCards")
    Observable<CustomerCardsResponse> getSavedCards(@Query("customer_id") String customerId);

    /**
     * Takes the same fields as deleteSavedCard but targets the shop/delete_customer_card path.
     */
    @FormUrlEncoded
    @POST("shop/delete_customer_card")
    Single<String> deleteCustomerCard(@Field("customer_id") String customerId,
                                      @Field("card_id") String cardId);

    /**
     * orders is a List, so Retrofit writes one orders pair per element: [a, b] becomes
     * orders=a&orders=b. An empty list adds no orders field, and null elements are skipped.
     */
    @FormUrlEncoded
    @POST("shop/save_user_location")
    Single<String> saveUserLocation(@Field("orders") List<String> orders,
                              @Field("latitude") double latitude,
                              @Field("longitude") double longitude);
    /**
     * Only order_id and location_id are sent, with no amount field.
     */
    @FormUrlEncoded
    @POST("shop/charge_by_full_discount")
    Observable<String> chargeByFullDiscount(@Field("order_id") String orderId,
                                           @Field("location_id") String locationId);

    /**
     * Posts a single order_id field and emits the reply once.
     */
    @FormUrlEncoded
    @POST("index.php?command=SetSquareOrderPaid")
    Observable<String> saveOrderPaid(@Field("order_id") String orderId);

    /**
     * status is an int, so it is always present and written as its digits.
     */
    @FormUrlEncoded
    @POST("index.php?command=updateStatusSquareOrder")
    Single<String> updateStatusSquareOrder(@Field("status") int status,
                                           @Field("order_id") String orderId);

    /**
     * Lists orders for one customer id given in the query string.
     */
    @GET("index.php?command=SquareOrdersByUser")
    Single<String> orders(@Query("customer_id") String customerId);

    /**
     * The customer id travels under the query name id.
     */
    @GET("index.php?command=getRefCode")
    Single<String> getuserReferralCode(@Query("id") String customerId);
    /**
     * Both the customer id and the code being claimed go in the query string of this GET.
     */
    @GET("index.php?command=claimRef")
    Single<String> claimReferral(@Query("id") String customerId,
                                 @Query("code") String customerRefCode);

    /**
     * Takes no parameters, and the body is converted into FoodTruckResponse.
     */
    @GET("index.php?command=GetFoodTruckLocation")
    Single<FoodTruckResponse> getFoodTruckLocation();

    /**
     * Sends latitude, longitude and truck_active by GET in the query. truck_active is a String, so
     * the caller picks its exact text.
     */
    @GET("index.php?command=SaveFoodTruckLocation")
    Single<String> saveFoodTruckLocation(@Query("latitude") double latitude,
                                 @Query("longitude") double longitude,
                                 @Query("truck_active") String isEnabled);

    /**
     * This saveUserLocation overload POSTs to the SaveFoodTruckLocation command, the one
     * saveFoodTruckLocation reaches by GET, with user_id in place of truck_active. Java picks it
     * for a call with two doubles and one String.
     */
    @FormUrlEncoded
    @POST("index.php?command=SaveFoodTruckLocation")
    Single<String> saveUserLocation(@Field("latitude") double latitude,
                                    @Field("longitude") double longitude,
                                    @Field("user_id") String userId);

    /**
     * This five-argument overload posts to the index.php save_user_location command, separate from
     * the shop/save_user_location path of the List overload. If appVersion or deviceVersion is
     * null, that field is dropped.
     */
    @FormUrlEncoded
    @POST("index.php?command=save_user_location")
    Single<String> saveUserLocation(@Field("latitude") double latitude,
                                    @Field("longitude") double longitude,
                                    @Field("user_id") String userId,
                                    @Field("app_version") String appVersion,
                                    @Field("device_version") String deviceVersion);



    /**
     * Uses lat and lng as query names instead of latitude and longitude. With 40.5 and -73.25, the
     * URL gains &lat=40.5&lng=-73.25 after udid.
     */
    @GET("index.php?command=GetNearestLocations")
    Single<String> getNearestLocations(@Query("udid") String udid,
                                       @Query("lat") double latitude,
                                       @Query("lng") double longitude);

    /**
     * Because this is a GET, every value, email and phone included, is carried in the URL query
     * string. tickets is an int and is always sent.
     */
    @GET("index.php?command=insertAttendee")
    Single<String> insertAttendee(@Query("device_id") String deviceId,
                                  @Query("email") String email,
                                  @Query("phone") String phone,
                                  @Query("tickets") int tickets,
                                  @Query("event_id") String eventId,
                                  @Query("qr_code") String qrCodeId
                                 );

    /**
     * page and app_id are primitives, so both are always present in the query.
     */
    @GET("shop/takepayment_transactions")
    Single<String> loadTakingPaymentTransactions(@Query("page") int page,
                                                 @Query("app_id") int appId
    );
    /**
     * Takes the same paging pair as loadTakingPaymentTransactions, against the manual stars path.
     */
    @GET("shop/manual_stars_transactions")
    Single<String> loadManualStarsTransactions(@Query("page") int page,
                                               @Query("app_id") int appId
    );
    /**
     * amount, load, refund, tender and app_id are ints, so none can be omitted, and each is sent
     * as the number the caller passes.
     */
    @FormUrlEncoded
    @POST("shop/takepayment")
    Single<String> takePayment(@Field("admin_device_id") String adminDeviceId,
                               @Field("customer_id") String customerId,
                               @Field("customer_device_id") String customerDeviceId,
                               @Field("app_id") int appId,
                               @Field("amount") int amount,
                               @Field("load") int load,
                               @Field("refund") int refund,
                               @Field("tender") int tender);
    /**
     * Takes the same eight fields as takePayment but posts them to
     * shop/process_ewallet_transaction.
     */
    @FormUrlEncoded
    @POST("shop/process_ewallet_transaction")
    Single<String> takePaymentByPhone(@Field("admin_device_id") String adminDeviceId,
                               @Field("customer_id") String customerId,
                               @Field("customer_device_id") String customerDeviceId,
                               @Field("app_id") int appId,
                               @Field("amount") int amount,
                               @Field("load") int load,
                               @Field("refund") int refund,
                               @Field("tender") int tender);

    /**
     * Sends a single id field to the confirm path.
     */
    @FormUrlEncoded
    @POST("shop/takepayment_confirm")
    Single<String> takePaymentConfirm(@Field("id") String id);
    /**
     * Takes the same first five fields as takePayment, without load, refund or tender.
     */
    @FormUrlEncoded
    @POST("shop/add_manual_stars")
    Single<String> addManualStars(@Field("admin_device_id") String adminDeviceId,
                               @Field("customer_id") String customerId,
                               @Field("customer_device_id") String customerDeviceId,
                               @Field("app_id") int appId,
                               @Field("amount") int amount);
    /**
     * Hits the same getLocations command as getNearbyLocations but returns the body as unparsed
     * text.
     */
    @GET("index.php?command=getLocations")
    Single<String> getMapsLocations();

    /**
     * Posts to api_reminders.php rather than index.php, using camelCase field names. isEnabled is
     * written as true or false, and datetime goes out as the caller's text.
     */
    @FormUrlEncoded
    @POST("api_reminders.php")
    Single<String> saveSettings(@Field("deviceId") String deviceId,
                                @Field("eventId") String eventId,
                                @Field("isEnabled") boolean isEnabled,
                                @Field("datetime") String datetime);
    /**
     * The deviceId argument is sent under the field name udid, and push_enabled is written as true
     * or false.
     */
    @FormUrlEncoded
    @POST("index.php?command=SavePickupPushSettings")
    Single<String> savePickupPushSettings(@Field("udid") String deviceId,
                                         @Field("push_enabled") boolean isEnabled);



    /**
     * This POST carries one user_id field, and the body is converted into PrefrenceModel.
     */
    @FormUrlEncoded
    @POST("index.php?command=LoadPrefs")
    Single<PrefrenceModel> getLoadParams(@Field("user_id") String userId);

    /**
     * Each map entry becomes one form field, so the caller sets the field names. A null map, key
     * or value makes Retrofit fail the request with an IllegalArgumentException when it is built.
     */
    @FormUrlEncoded
    @POST("index.php?command=saveLoadPrefs")
    Single<JsonObject> saveLoadParams(
            @FieldMap Map<String, String> params
    );

    /**
     * amount is a double written by Double.toString, so 12.5 stays 12.5 and 12 becomes 12.0. items
     * is sent as one String field.
     */
    @FormUrlEncoded
    @POST("index.php?command=SaveSquareOrder")
    Observable<String> saveOrder(@Field("order_id") String orderId,
                                      @Field("customer_id") String customerId,
                                      @Field("note") String notes,
                                      @Field("amount") double amount,
                                      @Field("device_id") String deviceId,
                                      @Field("items") String items);
    /**
     * Posts user_id, and the body is converted into BankInfo.
     */
    @FormUrlEncoded
    @POST("index.php?command=BankAccountInfo")
    Single<BankInfo> getbank(@Field("user_id") String userId);
    /**
     * Account name, type, routing and number go as form fields in the body, and the reply is
     * parsed into a Gson JsonObject.
     */
    @FormUrlEncoded
    @POST("index.php?command=setBankAccountInfo")
    Single<JsonObject> updateBank(@Field("user_id") String userId,
                                  @Field("name") String name,
                                  @Field("type") String type,
                                  @Field("routing") String routing,
                                  @Field("number") String number
    );
    /**
     * The two deposits are Strings, so they are sent exactly as the caller formats them: 0.32
     * stays 0.32.
     */
    @FormUrlEncoded
    @POST("index.php?command=verifyBankAccount")
    Single<JsonObject> verifyBank(@Field("user_id") String userId,
                                  @Field("deposit1") String deposit1,
                                  @Field("deposit2") String deposit2);
}
