package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One page of EMI reminders; recordCount is the total over all pages. */
public class EmiReminderResponse extends Command {
    @Expose
    @SerializedName("recordCount")
    private int recordCount;
    @Expose
    @SerializedName("data")
    private ArrayList<EmiReminderData> data;

    public int getRecordCount() {
        return recordCount;
    }

    public ArrayList<EmiReminderData> getData() {
        return data;
    }
}
