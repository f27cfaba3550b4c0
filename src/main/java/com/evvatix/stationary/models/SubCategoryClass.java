/*
 * Gson target for the sub-category reply, reusing Category for each entry; unlike the other
 * replies here, it has no message field.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoryClass {

    @SerializedName("success")
    private Boolean success;

    @SerializedName("sub_categories")
    private List<Category> subCategories;

    public Boolean getSuccess() {
        return success;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }
}
