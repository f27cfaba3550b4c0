/*
 * Gson target for a reply with success flag, message, currency, total and grand total; unlike
 * CartDetailClass, it carries no product list.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class ProdutQuantityClass {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("currency")
    private String currency;

    /**
     * Totals stay text; a screen that shows them reads them as given.
     */
    @SerializedName("total")
    private String total;

    @SerializedName("grand_total")
    private String grandTotal;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTotal() {
        return total;
    }

    public String getGrandTotal() {
        return grandTotal;
    }
}
