package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One incoming allotment: an outgoing one's fields and its notes. */
public class total_alloted_list extends total_sent_list {

    @Expose
    @SerializedName("notes")
    private String notes;

    public String getNotes() { return notes; }
}
