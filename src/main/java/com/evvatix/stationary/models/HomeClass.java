/*
 * Gson target for the home reply: cart count plus lists of banners, brands, categories, featured
 * products and new products, each mapped to its own model class.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeClass {

    /**
     * Boxed: null, not false, when the reply lacks success.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("cart_count")
    private String cartCount;

    @SerializedName("banners")
    private List<Banner> banners;

    @SerializedName("brands")
    private List<Brand> brands;

    /**
     * Feeds the same Category shape that CategoryAdapter binds.
     */
    @SerializedName("categories")
    private List<Category> categories;

    @SerializedName("featured_products")
    private List<FeaturedProduct> featuredProducts;

    /**
     * Each list is null when its key is missing, independently of the others.
     */
    @SerializedName("new_products")
    private List<NewProduct> newProducts;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCartCount() {
        return cartCount;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<FeaturedProduct> getFeaturedProducts() {
        return featuredProducts;
    }

    public List<NewProduct> getNewProducts() {
        return newProducts;
    }
}
