/*
 * Read-only holder for the company's contact fields. There are no setters, so the fields can only
 * be filled reflectively, for example by Gson.
 */
package com.ixdato.model;

import com.google.gson.annotations.SerializedName;

/**
 * The company's contact details, read from the server's company data.
 */
public class Company {
    private String name;
    private String address;
    private String city;
    private String state;
    private String country;
    /**
     * Gson maps the JSON key "pin_code" to this field. The other fields are matched by their own
     * names.
     */
    @SerializedName("pin_code")
    private String pinCode;
    private String phone;
    private String mobile;
    private String email;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
