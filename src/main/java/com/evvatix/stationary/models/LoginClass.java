/*
 * Gson target for the sign-in and registration reply; its user id and token are what AppTestBase
 * stores in Prefs after registering.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class LoginClass {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("token")
    private String token;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
