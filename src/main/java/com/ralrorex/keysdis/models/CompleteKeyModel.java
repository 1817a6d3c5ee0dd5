/*
 * The envelope for the other key types' completed list: Command's code and message plus a data
 * array of CompleteData.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Completed-EMI devices of the other key types. */
public class CompleteKeyModel extends Command {
    @Expose
    @SerializedName("data")
    private ArrayList<CompleteData> data;

    public ArrayList<CompleteData> getData() {
        return data;
    }
}
