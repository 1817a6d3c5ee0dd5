package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Remaining keys per key type for the stockist home. */
public class KeyResponseForSS extends Command {
    @Expose
    @SerializedName("data")
    private ArrayList<KeyDataSS> data;

    public ArrayList<KeyDataSS> getData() {
        return data;
    }
}
