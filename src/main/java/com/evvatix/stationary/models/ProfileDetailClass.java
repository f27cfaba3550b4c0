/*
 * Gson target for the profile reply: first and last name, email, photo, address, phone, zip,
 * country, city and state, with the success flag and message.
 */
package com.evvatix.stationary.models;

import com.google.gson.annotations.SerializedName;

public class ProfileDetailClass {

    /**
     * Boxed: null, not false, when success is missing.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    /**
     * Photo is whatever text the server sends for the image; nothing here loads it.
     */
    @SerializedName("photo")
    private String photo;

    @SerializedName("address")
    private String address;

    /**
     * Phone and zip are text, so leading zeros and a plus sign survive.
     */
    @SerializedName("phone")
    private String phone;

    @SerializedName("zip")
    private String zip;

    @SerializedName("country")
    private String country;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}
