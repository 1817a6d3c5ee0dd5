/*
 * Holds one distributor's home-screen figures: the name, total and remaining keys, and the outlet
 * details below it.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Key counts of a distributor and the outlets under it. */
public class DistributorHomeDetails {

    @Expose
    @SerializedName("name")
    private String name;
    /**
     * This reuses the TotalKey type nested in SuperStockistHomeDetails.
     */
    @Expose
    @SerializedName("total_key")
    private SuperStockistHomeDetails.TotalKey total_key;
    /**
     * The remaining count is a string, kept as received.
     */
    @Expose
    @SerializedName("remain_key")
    private String remain_key;
    @Expose
    @SerializedName("outlet_details")
    private outlet outlet_details;

    public String getName() { return name; }
    public SuperStockistHomeDetails.TotalKey getTotal_key() { return total_key; }
    public String getRemain_key() { return remain_key; }
    public outlet getOutlet_details() { return outlet_details; }
}
