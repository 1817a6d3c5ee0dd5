/*
 * Holds one notification as parsed from JSON. Every field is read-only except status, which can be
 * set in memory so a notification can show as read without fetching again.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One notification; status is "read" once read. */
public class NotificationData {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * This is the only mutable field; it changes through setStatus.
     */
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * The relative age comes as text from the server and is not worked out here.
     */
    @Expose
    @SerializedName("timeAgo")
    private String timeAgo;
    @Expose
    @SerializedName("dated")
    private String dated;

    public String getId() { return id; }
    public String getUserId() { return userId; }
    public String getType() { return type; }
    public String getMessage() { return message; }
    public String getStatus() { return status; }
    public String getTimeAgo() { return timeAgo; }
    public String getDated() { return dated; }
    public void setStatus(String status) { this.status = status; }
}
