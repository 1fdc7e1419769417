/*
 * Models a catalog item, built either from explicit values or from a JSON catalog object with an
 * item_data section. fromJson reads name, description, type, images, taxes and rcost from
 * item_data. Option groups are not parsed here and stay empty unless assigned later. price() reads
 * the first option of the first group and falls back to 0 when there is none.
 */
package com.galdevan.squareloyalty.square.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product implements Serializable {
    public String id = "";
    public String name = "";
    public String productDescription = "";
    /**
     * fromJson never fills this list, so price() returns 0 until groups are set.
     */
    public List<ProductOptionGroup> optionGroups = new ArrayList<>();
    public String type = "";
    public String imageUrl = "";
    public List<Tax> taxes = new ArrayList<>();
    public String imageSlider = "";
    public String rcost = "";

    /**
     * The given taxes are added to the product's own list, so later changes to the caller's list
     * don't reach it. A null list leaves the taxes empty.
     */
    public static Product factory(String id, String name, String productDescription, String type, String imageUrl, List<Tax> taxes, String rcost) {
        Product product = new Product();
        product.id = id;
        product.name = name;
        product.productDescription = productDescription;
        product.type = type;
        product.imageUrl = imageUrl;
        if(taxes != null){
            product.taxes.addAll(taxes);
        }
        product.rcost = rcost;
        return product;
    }

    /**
     * Missing keys give empty strings through optString. If item_data is absent, only id is set
     * and taxes becomes an empty list.
     */
    public static Product fromJson(JSONObject jsonObject) {
        Product product = new Product();
        product.id = jsonObject.optString("id");
        List<Tax> taxes = new ArrayList<>();
        JSONObject itemData = jsonObject.optJSONObject("item_data");
        if (itemData != null) {
            product.name = itemData.optString("name");
            product.productDescription = itemData.optString("description");
            product.type = itemData.optString("product_type");
            product.imageUrl = itemData.optString("image_url");
            product.imageSlider = itemData.optString("image_slider");
            JSONArray taxListData = itemData.optJSONArray("tax_list_data");
            if(taxListData != null) {
                for(int i =0 ; i < taxListData.length() ; i++) {
                    JSONObject singleTaxLayer = taxListData.optJSONObject(i);
                    // Entries of tax_list_data that are not JSON objects are skipped.
                    if(singleTaxLayer != null) {
                        // The inclusion type comes from the item-level tax_data, not each tax
                        // entry, so every tax on the item shares it; without tax_data it is
                        // additive. A missing percentage counts as 0.
                        JSONObject taxData = itemData.optJSONObject("tax_data");
                        Tax tax = Tax.factory(singleTaxLayer.optString("id"), singleTaxLayer.optString("name"), singleTaxLayer.optDouble("percentage", 0), InclusionType.parse(taxData != null ? taxData.optString("inclusion_type") : ""));
                        taxes.add(tax);

                    }
                }
            }

            // An absent rcost key leaves the field as an empty string.
            if(itemData.has("rcost")) {
                product.rcost = itemData.optString("rcost");
            } else {
                product.rcost = "";
            }
        }
        // Replaces the default list, so a parsed product gets a fresh list even when there is no
        // item_data.
        product.taxes = taxes;
        return product;
    }

    /**
     * Takes the price of the first option in the first group. Any failure, such as no groups or an
     * empty options list, returns 0. Example: groups [[Small 350, Large 450]] give 350.
     */
    public long price() {
        try {
            return optionGroups.get(0).options.get(0).price;
        } catch (Exception e) {
            return 0;
        }
    }
}
