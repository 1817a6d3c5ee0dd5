package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One incoming allotment. */
public class total_alloted_list implements Serializable {

    @Expose
    @SerializedName("alloted")
    private String alloted;
    @Expose
    @SerializedName("total_key")
    private String total_key;
    @Expose
    @SerializedName("on_date")
    private String on_date;
    @Expose
    @SerializedName("notes")
    private String notes;

    public String getAlloted() { return alloted; }
    public String getTotal_key() { return total_key; }
    public String getOn_date() { return on_date; }
    public String getNotes() { return notes; }
}
