/*
 * Holds a subscription-status response that Gson fills from JSON: code and message plus the
 * status, an end date and three patch counts. Every value is a String exactly as received. Nothing
 * here parses, validates or relates the values, so any arithmetic or date handling happens in the
 * caller.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.SerializedName;

public class BrahamstraDetails {

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("subscription_status")
    private String subscription_status;

    /**
     * patchCount, patchUsed and patchRemain are independent strings, and nothing here checks that
     * remain equals count minus used. Integer.parseInt throws NumberFormatException on null or
     * non-numeric text, so parse them defensively.
     */
    @SerializedName("patchCount")
    private String patchCount;

    /**
     * till_date stays raw text, so its format is whatever the response carries. No date parsing
     * happens in this class.
     */
    @SerializedName("till_date")
    private String till_date;

    @SerializedName("patchUsed")
    private String patchUsed;

    @SerializedName("patchRemain")
    private String patchRemain;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubscription_status() {
        return subscription_status;
    }

    public void setSubscription_status(String subscription_status) {
        this.subscription_status = subscription_status;
    }

    public String getPatchCount() {
        return patchCount;
    }

    public void setPatchCount(String patchCount) {
        this.patchCount = patchCount;
    }

    public String getPatchRemain() {
        return patchRemain;
    }

    public void setPatchRemain(String patchRemain) {
        this.patchRemain = patchRemain;
    }

    public String getPatchUsed() {
        return patchUsed;
    }

    public void setPatchUsed(String patchUsed) {
        this.patchUsed = patchUsed;
    }

    public String getTill_date() {
        return till_date;
    }

    public void setTill_date(String till_date) {
        this.till_date = till_date;
    }
}
