package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An active MTS (managed) device; appliedPolicyName ends in policy3 (unlocked) or policy4 (locked). */
public class MDMModel {
    @Expose
    @SerializedName("customerName")
    private String customerName;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("keys_")
    private String keys_;
    @Expose
    @SerializedName("imei")
    private String imei;
    @Expose
    @SerializedName("created")
    private String created;
    @Expose
    @SerializedName("appliedPolicyName")
    private String appliedPolicyName;
    @Expose
    @SerializedName("customerPic")
    private String customerPic;
    @Expose
    @SerializedName("ztStatus")
    private String ztStatus;
    @Expose
    @SerializedName("deviceStatus")
    private String deviceStatus;

    public String getCustomerName() {
        return customerName;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getKeys_() {
        return keys_;
    }

    public String getImei() {
        return imei;
    }

    public String getCreated() {
        return created;
    }

    public String getAppliedPolicyName() {
        return appliedPolicyName;
    }

    public String getCustomerPic() {
        return customerPic;
    }

    public String getZtStatus() {
        return ztStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
