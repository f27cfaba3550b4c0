/*
 * Gson target for a category's product reply: success flag, message, cart count and the
 * CategoryProduct list under category_products.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryProductClass {

    /**
     * Boxed, so a reply without success leaves it null rather than false.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("cart_count")
    private String cartCount;

    @SerializedName("category_products")
    private List<CategoryProduct> categoryProducts;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCartCount() {
        return cartCount;
    }

    public List<CategoryProduct> getCategoryProducts() {
        return categoryProducts;
    }
}
