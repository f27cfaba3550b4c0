/*
 * Gson target for one product entry, used both for HomeClass's new products and for BrandProduct's
 * brand_products list.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class NewProduct {

    @SerializedName("icon")
    private String icon;

    @SerializedName("title")
    private String title;

    /**
     * Sale price and price are separate text values; neither is parsed here.
     */
    @SerializedName("sale_price")
    private String salePrice;

    @SerializedName("price")
    private String price;

    @SerializedName("id")
    private String id;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getPrice() {
        return price;
    }

    public String getId() {
        return id;
    }
}
