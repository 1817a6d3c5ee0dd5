/*
 * Holds the Brahmastra history envelope: Command's code and message plus the list of actions.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to brahmastraHistory. */
public class BrahamstraHistoryData extends Command {

    /**
     * This is null when the JSON has no data key; the history adapter then shows no rows.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<Details> data;

    public ArrayList<Details> getData() { return data; }

    /** One Brahmastra action on a device. */
    public static class Details {
        /**
         * Each value is a raw string, shown as-is by the history adapter.
         */
        @Expose
        @SerializedName("imei")
        private String imei;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("dated")
        private String dated;

        public String getImei() { return imei; }
        public String getStatus() { return status; }
        public String getDated() { return dated; }
    }
}
