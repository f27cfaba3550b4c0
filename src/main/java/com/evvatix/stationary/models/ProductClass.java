/*
 * Gson target for a reply with two product lists, featured and new, mapped to FeaturedProduct and
 * NewProduct; it is like HomeClass but has no banners, brands, categories or cart count.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductClass {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("featured_products")
    private List<FeaturedProduct> featuredProducts;

    @SerializedName("new_products")
    private List<NewProduct> newProducts;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<FeaturedProduct> getFeaturedProducts() {
        return featuredProducts;
    }

    public List<NewProduct> getNewProducts() {
        return newProducts;
    }
}
