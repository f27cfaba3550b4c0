/*
 * Gson target for one color choice of a product, held as text.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class ProductColor {

    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }
}
