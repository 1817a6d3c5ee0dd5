package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to generatekey and checkSerialNumberOrImeiANDActivate_Aatma. */
public class GenerateKey {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private ArrayList<GeneratedKeysDetails> data;

    public String getCode() { return code; }
    public String getMessage() { return message; }
    public ArrayList<GeneratedKeysDetails> getData() { return data; }
}
