package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Holds the remaining count of each key type. */
public class KeyDataSS {
    @Expose
    @SerializedName("totalRemain")
    private ArrayList<TotalRemain> totalRemain;

    public ArrayList<TotalRemain> getTotalRemain() {
        return totalRemain;
    }
}
