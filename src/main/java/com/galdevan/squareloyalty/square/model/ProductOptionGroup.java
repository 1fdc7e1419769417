/*
 * Groups modifier options under a name, with a single or multiple selection mode and a required
 * flag. parse walks item_data.modifiers and reads each entry's modifier_list_data. It turns that
 * list's modifiers into ProductOption objects through ProductOption.fromModifierJson.
 */
package com.galdevan.squareloyalty.square.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductOptionGroup implements Serializable {

    @SerializedName("name")
    public String name = "";

    @SerializedName("")
    public SelectionType selectionType = SelectionType.single;
    /**
     * Defaults to false, and parse always passes false.
     */
    public boolean isRequired = false;
    public List<ProductOption> options = new ArrayList<>();

    /**
     * Leaves isRequired false. The list reference is stored as given, not copied.
     */
    public ProductOptionGroup(String name, SelectionType selectionType, List<ProductOption> options) {
        this.name = name;
        this.selectionType = selectionType;
        this.options = options;
    }

    public ProductOptionGroup(String name, SelectionType selectionType, boolean isRequired, List<ProductOption> options) {
        this.name = name;
        this.selectionType = selectionType;
        this.isRequired = isRequired;
        this.options = options;
    }

    /**
     * A JSONException stops the whole parse and returns the groups built so far. A missing
     * modifiers array gives an empty list. A non-object entry, at the top level or inside a
     * group's modifiers, drops that group and every later one.
     */
    public static List<ProductOptionGroup> parse(JSONObject jsonObject) {
        List<ProductOptionGroup> groups = new ArrayList<>();
        JSONObject itemData = jsonObject.optJSONObject("item_data");
        if(itemData != null) {
            try {
                JSONArray modifiers = itemData.getJSONArray("modifiers");
                for(int i = 0; i < modifiers.length(); i++) {
                    JSONObject modifier = modifiers.getJSONObject(i).optJSONObject("modifier_list_data");
                    // Entries without modifier_list_data are skipped without stopping the parse.
                    if(modifier != null) {
                        List<ProductOption> options = new ArrayList<>();
                        JSONArray jsonArray = modifier.optJSONArray("modifiers");
                        if (jsonArray != null) {
                            for(int j = 0; j < jsonArray.length(); j++) {
                                ProductOption option = ProductOption.fromModifierJson(jsonArray.getJSONObject(j));
                                options.add(option);
                            }
                        }
                        String name = modifier.optString("name");
                        // Only the exact text SINGLE gives single selection; anything else,
                        // including a missing key, means multiple.
                        SelectionType type = SelectionType.multiple;
                        if(modifier.optString("selection_type").equals("SINGLE")) {
                            type = SelectionType.single;
                        }
                        groups.add(new ProductOptionGroup(name, type, false, options));
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        return groups;
    }

}
