/*
 * Holds one downline member's name, mobile number and key totals as read from JSON.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One downline member with its key counts, kept as strings as received. */
public class DistributorData {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    /**
     * The three totals are strings, so they must be parsed before any sum. Nothing here makes
     * totalRemain equal totalAlloted minus totalSent.
     */
    @Expose
    @SerializedName("totalAlloted")
    private String totalAlloted;
    @Expose
    @SerializedName("totalSent")
    private String totalSent;
    @Expose
    @SerializedName("totalRemain")
    private String totalRemain;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTotalAlloted() {
        return totalAlloted;
    }

    public String getTotalSent() {
        return totalSent;
    }

    public String getTotalRemain() {
        return totalRemain;
    }
}
