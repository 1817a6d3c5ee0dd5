/*
 * The getDistributorHome envelope: Command's code and message plus a list of
 * DistributorHomeDetails.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to getDistributorHome. */
public class Distributor_Home extends Command {

    @Expose
    @SerializedName("data")
    private ArrayList<DistributorHomeDetails> data;

    public ArrayList<DistributorHomeDetails> getData() { return data; }
}
