/*
 * Holds one not-yet-active MTS key and its registered customer as read from JSON. All fields are
 * strings and read-only. MDMModel extends this class, so these fields also belong to every
 * active-device row.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An MTS key not yet active, with the customer it was registered for. */
public class NonActiveMTS {
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    /**
     * The JSON key has a trailing underscore, and the field and getter keep it.
     */
    @Expose
    @SerializedName("keys_")
    private String keys_;
    @Expose
    @SerializedName("imei")
    private String imei;
    /**
     * created and dated are two separate date strings, both kept as received.
     */
    @Expose
    @SerializedName("created")
    private String created;
    @Expose
    @SerializedName("dated")
    private String dated;

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getKeys_() {
        return keys_;
    }

    public String getImei() {
        return imei;
    }

    public String getCreated() {
        return created;
    }

    public String getDated() {
        return dated;
    }
}
