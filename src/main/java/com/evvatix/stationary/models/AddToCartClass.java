/*
 * Gson target holding a reply's success flag and message; any key absent from the JSON leaves its
 * field null.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class AddToCartClass {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
