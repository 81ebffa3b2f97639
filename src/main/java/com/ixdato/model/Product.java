/*
 * Data holder for one product. The Gson annotations map the snake_case JSON keys to these fields.
 * code, isNew and description have getters only, so they are filled by deserialization.
 */
package com.ixdato.model;

import com.google.gson.annotations.SerializedName;

/**
 * A product as the server sends it. The same JSON names are written into "savedJsonArray", which
 * ProductActivity.restoreSavedProducts reads back by "id", "name", "url" and "is_checked".
 */
public class Product {
    private int id;
    private String name;
    private String url;
    private String code;
    /**
     * A number rather than a boolean; the server's values for this flag are not shown.
     */
    @SerializedName("is_new")
    private int isNew;
    private String description;
    /**
     * Has a setter but no getter here. Its value leaves the object through Gson, under the name
     * "is_checked".
     */
    @SerializedName("is_checked")
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getDescription() {
        return description;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
