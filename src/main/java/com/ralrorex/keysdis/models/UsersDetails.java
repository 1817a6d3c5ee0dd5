/*
 * Gson model of one account entry, mapping the JSON keys id, type, username, name and mobile onto
 * string fields read through getters.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One logged-in account. */
public class UsersDetails {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("mobile")
    private String mobile;

    /**
     * The id is held as text, so comparisons must use equals, not numeric checks.
     */
    public String getId() { return id; }
    public String getType() { return type; }
    public String getUsername() { return username; }
    public String getName() { return name; }
    public String getMobile() { return mobile; }
}
