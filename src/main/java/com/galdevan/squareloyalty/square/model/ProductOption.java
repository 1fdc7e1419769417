/*
 * Models one choice for a product: either a variation, parsed from item_variation_data, or a
 * modifier, parsed from modifier_data. options() turns an item's variations into a list and marks
 * the first one as default. ProductOptionGroup.parse calls fromModifierJson for each entry in a
 * modifier list. Prices are whole amounts read from price_money.amount and default to 0.
 */
package com.galdevan.squareloyalty.square.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductOption implements Serializable {
    public String id = "";
    public String name = "";
    /**
     * Integer amount taken from price_money; 0 when no amount was found.
     */
    public long price = 0;
    public boolean isDefault = false;
    public boolean isModifier = false;

    public static ProductOption factory(String id, String name, long price, boolean isDefault, boolean isModifier) {
        ProductOption option = new ProductOption();
        option.id = id;
        option.name = name;
        option.price = price;
        option.isDefault = isDefault;
        option.isModifier = isModifier;
        return option;
    }

    /**
     * Variations never set isDefault or isModifier; options() sets isDefault afterwards by
     * position. A missing price_money, or one without amount, leaves the price at 0.
     */
    public static ProductOption fromVariationJson(JSONObject jsonObject) {
        ProductOption option = new ProductOption();
        option.id = jsonObject.optString("id");
        JSONObject itemVariationData = jsonObject.optJSONObject("item_variation_data");
        if (itemVariationData != null) {
            option.name = itemVariationData.optString("name");
            JSONObject priceMoney = itemVariationData.optJSONObject("price_money");
            if(priceMoney != null) {
                option.price = priceMoney.optLong("amount");
            }
        }
        return option;
    }

    /**
     * The price uses strict getters, so a missing price_money or amount throws JSONException. That
     * exception is swallowed and the price stays 0. isModifier is set only when modifier_data
     * exists.
     */
    public static ProductOption fromModifierJson(JSONObject jsonObject) {
        ProductOption option = new ProductOption();
        option.id = jsonObject.optString("id");
        JSONObject modifierData = jsonObject.optJSONObject("modifier_data");
        if (modifierData != null) {
            option.name = modifierData.optString("name");
            try {
                option.price = modifierData.getJSONObject("price_money").getLong("amount");
            } catch (JSONException ignored) {
            }
            option.isDefault = modifierData.optBoolean("on_by_default");
            option.isModifier = true;
        }
        return option;
    }

    /**
     * Only index 0 becomes default. If that slot is not a JSON object it is skipped, and then no
     * option is default. Example: variations [obj, obj] give defaults [true, false].
     */
    public static List<ProductOption> options(JSONObject jsonObject) {
        List<ProductOption> options = new ArrayList<>();
        JSONObject itemData = jsonObject.optJSONObject("item_data");
        if(itemData != null) {
            JSONArray variations = itemData.optJSONArray("variations");
            if(variations != null) {
                for(int i = 0; i < variations.length(); i++) {
                    JSONObject variationObject = variations.optJSONObject(i);
                    if(variationObject != null) {
                        ProductOption productOption = fromVariationJson(variationObject);
                        productOption.isDefault = i == 0;
                        options.add(productOption);
                    }
                }
            }
        }
        return options;
    }
}
