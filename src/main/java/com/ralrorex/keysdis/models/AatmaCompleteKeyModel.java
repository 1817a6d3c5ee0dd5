/*
 * The server envelope for the AATMA completed list: Command's code and message plus a data array.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Completed-EMI devices of AATMA keys. */
public class AatmaCompleteKeyModel extends Command {
    /**
     * This is null when the JSON has no data key.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<AatmaCompleteData> data;

    public ArrayList<AatmaCompleteData> getData() {
        return data;
    }
}
