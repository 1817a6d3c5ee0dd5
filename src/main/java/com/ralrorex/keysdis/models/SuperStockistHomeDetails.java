package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Key counts of a super stockist or super distributor and the distributors under it. */
public class SuperStockistHomeDetails {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("total_key")
    private TotalKey total_key;
    @Expose
    @SerializedName("remain_key")
    private String remain_key;
    @Expose
    @SerializedName("distributor_details")
    private distributor distributor_details;

    public String getName() { return name; }
    public TotalKey getTotal_key() { return total_key; }
    public String getRemain_key() { return remain_key; }
    public distributor getDistributor_details() { return distributor_details; }

    /** Holder of the total key count. */
    public static class TotalKey {
        @Expose
        @SerializedName("keys")
        private String keys;

        public String getKeys() { return keys; }
    }
}
