/*
 * Gson target for the order history reply: success flag, message and the MyOrder list under
 * my_orders, which is null when the key is absent.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOrderClass {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("my_orders")
    private List<MyOrder> myOrders;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<MyOrder> getMyOrders() {
        return myOrders;
    }
}
