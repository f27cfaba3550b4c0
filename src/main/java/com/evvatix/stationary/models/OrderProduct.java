/*
 * Gson target for one product line inside an order detail: name, image, price, quantity and color,
 * all as text.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class OrderProduct {

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("price")
    private String price;

    /**
     * The key is quantity here, while CartProduct reads qty.
     */
    @SerializedName("quantity")
    private String quantity;

    @SerializedName("color")
    private String color;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getColor() {
        return color;
    }
}
