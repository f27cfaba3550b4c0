/*
 * Gson target for a single product's detail reply: image, title, both prices, stock, description,
 * whether it is variable, and its list of ProductColor choices.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailClass {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("image")
    private String image;

    @SerializedName("title")
    private String title;

    @SerializedName("sale_price")
    private String salePrice;

    @SerializedName("price")
    private String price;

    /**
     * Gson accepts a number or a numeric string here; other text fails the whole parse, and a
     * missing key leaves it null.
     */
    @SerializedName("stock")
    private Integer stock;

    @SerializedName("description")
    private String description;

    /**
     * Boxed Boolean, so a missing key gives null rather than false.
     */
    @SerializedName("isvariable")
    private Boolean isvariable;

    /**
     * Null when the key is absent.
     */
    @SerializedName("product_color")
    private List<ProductColor> productColor;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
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

    public Integer getStock() {
        return stock;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getIsvariable() {
        return isvariable;
    }

    public List<ProductColor> getProductColor() {
        return productColor;
    }
}
