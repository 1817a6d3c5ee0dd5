package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Login reply: code, message, the bearer to keep, and the user. */
public class UserLogin extends Command {

    @Expose
    @SerializedName("barear")
    private String barear;
    @Expose
    @SerializedName("data")
    private ArrayList<UsersDetails> data;

    public String getBarear() { return barear; }
    public ArrayList<UsersDetails> getData() { return data; }
}
