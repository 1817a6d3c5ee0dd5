/*
 * Holds the view_allotment reply. It does not extend Command, so only the data object is read and
 * any code or message is ignored.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply to view_allotment. */
public class Allotment_Log {

    @Expose
    @SerializedName("data")
    private allotment_info data;

    public allotment_info getData() { return data; }
}
