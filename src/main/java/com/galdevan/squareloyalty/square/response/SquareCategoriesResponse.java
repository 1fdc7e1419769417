/*
 * Wraps the JSON "list" array as SquareCategoryEntry objects through Gson. The constructor, getter
 * and setter all hand over the same list reference without copying it, so changes made through one
 * holder are seen by the others.
 */
package com.galdevan.squareloyalty.square.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galdevan.squareloyalty.square.model.SquareCategoryEntry;

import java.util.List;

public class SquareCategoriesResponse {

    @SerializedName("list")
    @Expose
    private List<SquareCategoryEntry> categories;

    public SquareCategoriesResponse(List<SquareCategoryEntry> categories) {
        this.categories = categories;
    }

    public List<SquareCategoryEntry> getCategories() {
        return categories;
    }

    public void setCategories(List<SquareCategoryEntry> categories) {
        this.categories = categories;
    }
}
