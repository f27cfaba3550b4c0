/*
 * Gson target for one category with id, name and icon; SubCategoryClass reuses it for
 * sub-categories and CategoryAdapter shows it.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
