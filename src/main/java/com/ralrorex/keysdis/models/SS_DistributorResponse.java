/*
 * Gson reply model: the fields inherited from Command plus a "data" list of DistributorData rows,
 * handed back as parsed by getData.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Downline key details of getDistributorKeyData. */
public class SS_DistributorResponse extends Command {
    @Expose
    @SerializedName("data")
    private ArrayList<DistributorData> data;

    public ArrayList<DistributorData> getData() {
        return data;
    }
}
