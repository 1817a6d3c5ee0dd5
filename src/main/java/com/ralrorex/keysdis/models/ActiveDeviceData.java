/*
 * Holds one active managed device as parsed from JSON, together with a selection flag kept only on
 * the device. Most fields are read-only. USBStatus and status have setters, so they can be changed
 * in memory after parsing.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An active AATMA (managed) device; location is "text@@map link". */
public class ActiveDeviceData {
    @Expose
    @SerializedName("USBStatus")
    private String USBStatus;
    @Expose
    @SerializedName("appliedPolicyName")
    private String appliedPolicyName;
    @Expose
    @SerializedName("serialNumber")
    private String serialNumber;
    @Expose
    @SerializedName("enrollmentTime")
    private String enrollmentTime;
    /**
     * status has a setter, so the shown value can change locally without parsing again.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("GCarrier")
    private String GCarrier;
    @Expose
    @SerializedName("brand")
    private String brand;
    @Expose
    @SerializedName("manufacturer")
    private String manufacturer;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("imei")
    private String imei;
    @Expose
    @SerializedName("remark")
    private String remark;
    @Expose
    @SerializedName("customerName")
    private String customerName;
    @Expose
    @SerializedName("customerPic")
    private String customerPic;
    /**
     * The text and the link are held together in one string, so callers must split it on "@@".
     */
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("lastPolicySyncTime")
    private String lastPolicySyncTime;

    /**
     * This flag is transient, so Gson skips it. Every parsed object starts unselected.
     */
    private transient boolean isSelected = false;

    public String getUSBStatus() {
        return USBStatus;
    }

    public void setUSBStatus(String USBStatus) {
        this.USBStatus = USBStatus;
    }

    public String getAppliedPolicyName() {
        return appliedPolicyName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getEnrollmentTime() {
        return enrollmentTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGCarrier() {
        return GCarrier;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getImei() {
        return imei;
    }

    public String getRemark() {
        return remark;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPic() {
        return customerPic;
    }

    public String getLocation() {
        return location;
    }

    public String getLastPolicySyncTime() {
        return lastPolicySyncTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
