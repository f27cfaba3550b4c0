/*
 * Gson target for a reply with the success flag, message, cart count and a product list under
 * brand_products that reuses the NewProduct shape.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandProduct {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    /**
     * The cart count arrives as text, not as a number.
     */
    @SerializedName("cart_count")
    private String cartCount;

    @SerializedName("brand_products")
    private List<NewProduct> brandProducts;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCartCount() {
        return cartCount;
    }

    public List<NewProduct> getBrandProducts() {
        return brandProducts;
    }
}
