/*
 * Holds the JSON "list" array as untyped Gson JsonObject entries, leaving product parsing to
 * callers. The empty constructor lets Gson build the object, and the getter and setter pass the
 * same list reference through unchanged.
 */
package com.galdevan.squareloyalty.square.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsResponse {

    @SerializedName("list")
    @Expose
    private List<JsonObject> products;

    public ProductsResponse() {
    }

    public ProductsResponse(List<JsonObject> products) {

        this.products = products;
    }

    public List<JsonObject> getProducts() {
        return products;
    }

    public void setProducts(List<JsonObject> products) {
        this.products = products;
    }
}
