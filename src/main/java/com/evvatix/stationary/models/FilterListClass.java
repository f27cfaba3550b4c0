/*
 * Gson target for the filter options reply, with lists of categories and brands that reuse
 * Category and Brand, plus the success flag and message.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterListClass {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    /**
     * Null if the reply omits the key; an empty array gives an empty list.
     */
    @SerializedName("categories")
    private List<Category> categories;

    @SerializedName("brands")
    private List<Brand> brands;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<Brand> getBrands() {
        return brands;
    }
}
