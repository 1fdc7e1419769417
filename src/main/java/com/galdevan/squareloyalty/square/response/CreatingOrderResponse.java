/*
 * Parses an order-creation JSON reply with org.json rather than Gson. A reply holding an "order"
 * object yields its id and total_money amount; otherwise only a NOT_ACCEPTABLE error code fills
 * details from "detail".
 */
package com.galdevan.squareloyalty.square.response;

import org.json.JSONObject;

public class CreatingOrderResponse {

    public String id;
    /**
     * Stays -1 when there is no order object, no total_money object or no amount key inside it.
     */
    public long amount = -1;
    public String details;

    public CreatingOrderResponse(JSONObject json) {

        JSONObject jsonOrder = json.optJSONObject("order");
        if (jsonOrder != null) {
            //Success case
            this.id = jsonOrder.optString("id", "");
            JSONObject jsonMoney = jsonOrder.optJSONObject("total_money");
            if (jsonMoney != null) {
                this.amount = jsonMoney.optLong("amount", -1);
            }
        } else {
            //Fail case
            String code = json.optString("code");
            // Any other error code leaves both id and details null, which CreateOrder treats as a
            // failed request.
            if (code != null && code.equals("NOT_ACCEPTABLE")) {
                details = json.optString("detail");
            }
        }
    }
}
