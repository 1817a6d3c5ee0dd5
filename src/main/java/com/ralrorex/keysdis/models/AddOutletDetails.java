package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One downline account (distributor or outlet) that keys can be sent to. */
public class AddOutletDetails {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
