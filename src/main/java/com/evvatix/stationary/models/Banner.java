/*
 * Gson target for one banner entry, holding only its image value.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
