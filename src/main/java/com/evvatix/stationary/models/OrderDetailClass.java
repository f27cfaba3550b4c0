/*
 * Gson target for one order's detail reply: order number, date, status, currency, shipping charges
 * and address, payment method, total and the OrderProduct lines. Amounts are kept as the server's
 * text, so shipping and total are not added up or checked against the product lines here.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailClass {

    /**
     * Boxed: a reply without success leaves it null.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("order_no")
    private String orderNo;

    @SerializedName("date")
    private String date;

    @SerializedName("status")
    private String status;

    /**
     * One currency value covers the whole order; the amounts themselves are plain text.
     */
    @SerializedName("currency")
    private String currency;

    @SerializedName("shipping_charges")
    private String shippingCharges;

    @SerializedName("shipping_address")
    private String shippingAddress;

    @SerializedName("pyment_method")
    private String pymentMethod;

    @SerializedName("total_ammount")
    private String totalAmmount;

    /**
     * Null if the reply has no order_products key.
     */
    @SerializedName("order_products")
    private List<OrderProduct> orderProducts;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrency() {
        return currency;
    }

    public String getShippingCharges() {
        return shippingCharges;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getPymentMethod() {
        return pymentMethod;
    }

    public String getTotalAmmount() {
        return totalAmmount;
    }

    public List<OrderProduct> getOrderProducts() {
        return orderProducts;
    }
}
