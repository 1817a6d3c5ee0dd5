package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Code and message reply of readNotification and the Brahmastra patch calls. */
public class PatchData {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;

    public String getCode() { return code; }
    public String getMessage() { return message; }
}
