/*
 * Gson target for a filter request's reply: success flag, message and the FilterProduct list under
 * filter_products; unlike the category and brand replies, it carries no cart count.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterProductClass {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("filter_products")
    private List<FilterProduct> filterProducts;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<FilterProduct> getFilterProducts() {
        return filterProducts;
    }
}
