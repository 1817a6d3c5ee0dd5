package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to getDistributorHome. */
public class Distributor_Home {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private ArrayList<DistributorHomeDetails> data;

    public String getCode() { return code; }
    public String getMessage() { return message; }
    public ArrayList<DistributorHomeDetails> getData() { return data; }
}
