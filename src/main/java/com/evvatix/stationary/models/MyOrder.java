/*
 * Gson target for one entry of the order list: order id, title, image, date, status and total, all
 * as text.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class MyOrder {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    /**
     * The date stays as the server's text and is not parsed into a date type.
     */
    @SerializedName("date")
    private String date;

    /**
     * Status is free text; no fixed set of values is enforced here.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("total_ammount")
    private String totalAmmount;

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalAmmount() {
        return totalAmmount;
    }
}
