package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Reply to addDistributor and addOutlet. */
public class AddOutlet {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;

    public String getCode() { return code; }
    public String getMessage() { return message; }
}
