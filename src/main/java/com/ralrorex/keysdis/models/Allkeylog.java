/*
 * Wraps a key-log response that Gson fills from JSON: a status code, a message and three lists of
 * key records. active_data and data both hold key_info elements, while notactive_data holds
 * key_infoNon. When a list key is absent its field stays null, so callers must check before
 * iterating.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Allkeylog {

    @SerializedName("active_data")
    private ArrayList<com.ralrorex.keysdis.models.key_info> active_data;

    @SerializedName("notactive_data")
    private ArrayList<com.ralrorex.keysdis.models.key_infoNon> notactive_data;

    /**
     * The code is kept as a String, so status checks compare text, and a missing key gives null
     * rather than a default.
     */
    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    /**
     * data shares active_data's element type but maps a different JSON key. Filling one never
     * fills the other.
     */
    @SerializedName("data")
    private ArrayList<com.ralrorex.keysdis.models.key_info> data;

    public ArrayList<com.ralrorex.keysdis.models.key_info> getActive_data() {
        return active_data;
    }

    public void setActive_data(ArrayList<com.ralrorex.keysdis.models.key_info> active_data) {
        this.active_data = active_data;
    }

    public ArrayList<com.ralrorex.keysdis.models.key_infoNon> getNotactive_data() {
        return notactive_data;
    }

    public void setNotactive_data(ArrayList<com.ralrorex.keysdis.models.key_infoNon> notactive_data) {
        this.notactive_data = notactive_data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<com.ralrorex.keysdis.models.key_info> getData() {
        return data;
    }

    public void setData(ArrayList<com.ralrorex.keysdis.models.key_info> data) {
        this.data = data;
    }
}
