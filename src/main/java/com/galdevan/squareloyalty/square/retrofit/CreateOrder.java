/*
 * Builds an order request from the shared CartManager and Customer state, sends it, and parses the
 * server's JSON reply. createOrder turns each cart line into a map of product id, variation,
 * modifier ids, tax ids and discount, then serializes the list with Gson. The list goes out
 * together with the other cart and customer values, each as its own multipart form part. The
 * cart's virtual balance flag picks the service endpoint, and a fresh idempotency key is generated
 * on every call. The coupon and saved-order helpers forward the device ID or a token straight to
 * the service and return its raw string reply.
 */
package com.galdevan.squareloyalty.square.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.GsonProvider;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.model.ProductOption;
import com.galdevan.squareloyalty.square.model.ProductOrder;
import com.galdevan.squareloyalty.square.model.Tax;
import com.galdevan.squareloyalty.square.response.CreatingOrderResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import timber.log.Timber;

public class CreateOrder {

    /**
     * Convenience overload that sends the paywithVirtual part as "0".
     */
    public static Observable<CreatingOrderResponse> createOrder() {
        return createOrder(false);
    }

    public static Observable<CreatingOrderResponse> createOrder(boolean availableVirtualCard) {
        List<Map<String, Object>> orderItems = new ArrayList<>();
        // Each ProductOrder becomes one line-item map, so an empty cart is sent as the JSON array
        // "[]".
        for (ProductOrder productOrder : CartManager.shared().getOrders()) {
            // Variation
            Map<String, Object> jsonVariation = new HashMap<>();
            List<String> modifiers = new ArrayList<>();
            // Options flagged as modifiers add only their id. Any other option sets the variation
            // id and the line quantity, so with several such options the last one wins, and with
            // none the variation map stays empty.
            for (ProductOption productOption : productOrder.options) {
                if (productOption.isModifier) {
                    modifiers.add(productOption.id);
                } else {
                    jsonVariation.put("id", productOption.id);
                    // Quantity is sent as a string, so a quantity of 2 becomes "2".
                    jsonVariation.put("quantity", String.valueOf(productOrder.quantity));
                }
            }

            // Taxes
            List<Map<String, String>> allTaxes = new ArrayList<>();
            // Only tax ids are sent, each wrapped in its own {"id": ...} map.
            for (Tax tax : productOrder.product.taxes) {
                Map<String, String> jsonTax = new HashMap<>();
                jsonTax.put("id", tax.id);
                allTaxes.add(jsonTax);
            }

            // line_items for order.
            Map<String, Object> jsonItem = new HashMap<>();
            Log.e("####",productOrder.product.id+"");
            jsonItem.put("id", productOrder.product.id);
            jsonItem.put("variations", jsonVariation);
            jsonItem.put("modifiers", modifiers);
            jsonItem.put("taxes", allTaxes);
            jsonItem.put("discount", productOrder.discountAmount());

            orderItems.add(jsonItem);
        }

        // Locale.US keeps the digits ASCII whatever the device locale is, and the Z pattern emits
        // a numeric zone offset such as +0000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        String coupon = "";

        // The coupon relation id is sent only when no virtual balance is available. Otherwise
        // couponId is an empty string, as it also is when discountCoupon or its relation_id is
        // null.
        if (!CartManager.shared().isAvailableVirtualBalance()) {
            String relationId = CartManager.shared().discountCoupon != null ? CartManager.shared().discountCoupon.relation_id : "";
            if (relationId != null)
                coupon = relationId;
        }
        Log.e("#######squreId", Customer.shared().getSquareId());
        Log.e("#######locationId", CartManager.shared().locationId);
        Log.e("#######pickUpDate", sdf.format(CartManager.shared().pickupDate));
        Log.e("#######tipAmount", String.valueOf(CartManager.shared().tipAmount()));
        Log.e("#######note", CartManager.shared().note);
        Log.e("#######deviceId", Customer.shared().getDeviceId());
        Log.e("#######amount", String.valueOf(CartManager.shared().virtualBalanceAmount()));
        Log.e("#######paywithVirtual", String.valueOf(availableVirtualCard ? 1 : 0));
        Log.e("#######appId", String.valueOf(0));
        Log.e("#######couponId", coupon);
        Log.e("#######order", GsonProvider.getInstance().toJson(orderItems));
        Log.e("#######Discount", String.valueOf(CartManager.shared().discount()));
        Log.e("#######Delivery", String.valueOf(CartManager.shared().deliveryChecked));
        Log.e("#######Stars", String.valueOf(CartManager.shared().discountStarsCount));
        RequestBody  body_squreId           = RequestBody.create(MediaType.parse("multipart/form-data"), Customer.shared().getSquareId());
        RequestBody  body_locationId        = RequestBody.create(MediaType.parse("multipart/form-data"), CartManager.shared().locationId);
        RequestBody  body_pickUpDate        = RequestBody.create(MediaType.parse("multipart/form-data"), sdf.format(CartManager.shared().pickupDate));
        RequestBody  body_tipAmount         = RequestBody.create(MediaType.parse("multipart/form-data"),  String.valueOf(CartManager.shared().tipAmount()));
        RequestBody  body_note              = RequestBody.create(MediaType.parse("multipart/form-data"), CartManager.shared().note);
        RequestBody  body_deviceId          = RequestBody.create(MediaType.parse("multipart/form-data"), Customer.shared().getDeviceId());
        RequestBody  body_amount            = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(CartManager.shared().virtualBalanceAmount()));
        // The boolean is mapped to "1" or "0". The next two parts are constants: payWithApplePay
        // is always "0" and appId is always "1".
        RequestBody  body_paywithVirtual    = RequestBody.create(MediaType.parse("multipart/form-data"),  String.valueOf(availableVirtualCard ? 1 : 0));
        RequestBody  body_payWithApplePay   = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(0));
        RequestBody  body_appId             = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(1));
        RequestBody  body_couponId          = RequestBody.create(MediaType.parse("multipart/form-data"), coupon);
        RequestBody  body_order             = RequestBody.create(MediaType.parse("multipart/form-data"), GsonProvider.getInstance().toJson(orderItems));
        // Unlike the pay flag, these two are not mapped to 1 or 0; they are sent as the
        // String.valueOf text of the cart fields.
        RequestBody  body_Stars             = RequestBody.create(MediaType.parse("multipart/form-data"),  String.valueOf(CartManager.shared().discountStarsCount));
        RequestBody  body_Delivery          = RequestBody.create(MediaType.parse("multipart/form-data"),  String.valueOf(CartManager.shared().deliveryChecked));


        // The key is regenerated before idemKey is read, so every createOrder call gets its own
        // key. Resubscribing to the same returned Observable reuses the body that was already
        // built, key included.
        CartManager.shared().generateIdemKey();
        RequestBody  body_idempotency              = RequestBody.create(MediaType.parse("multipart/form-data"), CartManager.shared().idemKey);
        // Both service methods take the same parts in the same order; the final argument is passed
        // as null on either path.
        Observable<String> placeOrder = (CartManager.shared().isAvailableVirtualBalance()) ? ApiServiceFactory.squareService().createOrderWithVirtualBalance(body_idempotency ,body_squreId,body_locationId,body_pickUpDate,body_tipAmount,body_note,body_deviceId,body_amount,body_paywithVirtual,body_payWithApplePay,body_appId,body_couponId,body_order,body_Stars,body_Delivery,null)
                : ApiServiceFactory.squareService().createOrder(body_idempotency ,body_squreId,body_locationId,body_pickUpDate,body_tipAmount,body_note,body_deviceId,body_amount,body_paywithVirtual,body_payWithApplePay,body_appId,body_couponId,body_order,body_Stars,body_Delivery,null);
        // Maps the raw reply text to a CreatingOrderResponse. Invalid JSON makes the JSONObject
        // constructor throw a JSONException, which reaches subscribers as an error.
        return placeOrder.map(new Function<String, CreatingOrderResponse>() {


            @Override
            public CreatingOrderResponse apply(String s) throws Exception {
                Timber.tag("####s").e(s);
                JSONObject jsonObject = new JSONObject(s);
                CreatingOrderResponse response = new CreatingOrderResponse(jsonObject);
                // A reply counts as failed only when it has neither an order id nor NOT_ACCEPTABLE
                // details. For example, {"code":"NOT_ACCEPTABLE","detail":"x"} is returned
                // normally with details "x" and a null id, so callers must check details
                // themselves.
                if (TextUtils.isEmpty(response.id) && TextUtils.isEmpty(response.details))
                    throw new RuntimeException("Occurred during creating order.");
                else
                    return response;
            }
        });
    }

    /**
     * Sends the device ID and the coupon's relation_id and returns the reply unparsed. A null
     * coupon throws here, before any Observable exists.
     */
    public static Observable<String> applyCoupon(Coupon coupon) {

        String udid = Customer.shared().getDeviceId();
        return ApiServiceFactory.squareService().applyCoupon(udid, coupon.relation_id);
    }

    /**
     * Returns the service's raw string reply for the given identity token with no parsing.
     */
    private static Observable<String> saveOrderPaid(String identityToken) {

        return ApiServiceFactory.squareService().saveOrderPaid(identityToken);
    }

    public static Observable<String> saveOrder(String identityToken, List<ProductOrder> orderItems) {

        return saveOrderPaid(identityToken);
    }
}
