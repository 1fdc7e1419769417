/*
 * Two ways to pick options in a group, each with a lowercase Gson name.
 */
package com.galdevan.squareloyalty.square.model;

import com.google.gson.annotations.SerializedName;

public enum SelectionType {
    @SerializedName("single")
    single,
    @SerializedName("multiple")
    multiple
}
