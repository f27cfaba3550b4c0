/*
 * Gson target for the cart reply: the buyer's name, address and contact, the money totals and the
 * list of CartProduct lines. Every amount and count is kept as the server's text, so any
 * arithmetic or formatting is left to the code that reads it.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartDetailClass {

    /**
     * Boxed Boolean: it is null, not false, when the reply has no success key.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("address")
    private String address;

    @SerializedName("contact")
    private String contact;

    /**
     * Sent as text; nothing here checks it against the size of cartProducts.
     */
    @SerializedName("products_count")
    private String productsCount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("shipping")
    private String shipping;

    @SerializedName("discount")
    private String discount;

    @SerializedName("total")
    private String total;

    @SerializedName("grand_total")
    private String grandTotal;

    /**
     * Null when the JSON lacks cart_products; an empty JSON array gives an empty list.
     */
    @SerializedName("cart_products")
    private List<CartProduct> cartProducts;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getProductsCount() {
        return productsCount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getShipping() {
        return shipping;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTotal() {
        return total;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public List<CartProduct> getCartProducts() {
        return cartProducts;
    }
}
