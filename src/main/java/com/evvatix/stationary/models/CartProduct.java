/*
 * One line of the cart reply: product id, name, image, price, quantity and chosen option, all as
 * text.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class CartProduct {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("price")
    private String price;

    @SerializedName("qty")
    private String qty;

    @SerializedName("option")
    private String option;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    /**
     * Sets the quantity text in place; the object has no other setter after Gson fills it.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getOption() {
        return option;
    }
}
