package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to getSuperstokistHome and getSuperDistributorHome. */
public class Superstockist_Home {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private ArrayList<SuperStockistHomeDetails> data;

    public String getCode() { return code; }
    public String getMessage() { return message; }
    public ArrayList<SuperStockistHomeDetails> getData() { return data; }
}
