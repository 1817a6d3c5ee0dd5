/*
 * The getNotification envelope: Command's code and message plus a list of NotificationData.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to getNotification. */
public class NotificationResponse extends Command {

    @Expose
    @SerializedName("data")
    private ArrayList<NotificationData> data;

    public ArrayList<NotificationData> getData() { return data; }
}
