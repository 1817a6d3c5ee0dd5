/*
 * Gson reply model adding a "data" list of SuperStockistHomeDetails to what Command carries;
 * getData returns that list as parsed.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to getSuperstokistHome and getSuperDistributorHome. */
public class Superstockist_Home extends Command {

    @Expose
    @SerializedName("data")
    private ArrayList<SuperStockistHomeDetails> data;

    public ArrayList<SuperStockistHomeDetails> getData() { return data; }
}
