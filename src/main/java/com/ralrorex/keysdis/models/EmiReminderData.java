/*
 * Holds one EMI reminder row as parsed from JSON, together with a selection flag kept only on the
 * device. Most fields are read-only. status, GPolicy and USBStatus have setters, so they can be
 * updated in memory after an action without fetching again. The class does not extend Command, so
 * its own code field is this reminder's value, not a reply code.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One EMI reminder: customer, device and the EMI due. */
public class EmiReminderData {
    @Expose
    @SerializedName("customerName")
    private String customerName;
    @Expose
    @SerializedName("customerPic")
    private String customerPic;
    /**
     * The JSON key emi_date is mapped onto the field emiDate.
     */
    @Expose
    @SerializedName("emi_date")
    private String emiDate;
    /**
     * This code belongs to the reminder and is separate from any reply code in the envelope that
     * holds it.
     */
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("keyType")
    private String keyType;
    @Expose
    @SerializedName("keys")
    private String keys;
    @Expose
    @SerializedName("keyOrSerial")
    private String keyOrSerial;
    @Expose
    @SerializedName("serialNumber")
    private String serialNumber;
    @Expose
    @SerializedName("imei")
    private String imei;
    @Expose
    @SerializedName("brand")
    private String brand;
    @Expose
    @SerializedName("device")
    private String device;
    @Expose
    @SerializedName("remark")
    private String remark;
    /**
     * The amount is a string, so it must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("emiAmount")
    private String emiAmount;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * GPolicy and USBStatus have setters, so they can change after parsing.
     */
    @Expose
    @SerializedName("GPolicy")
    private String GPolicy;
    @Expose
    @SerializedName("USBStatus")
    private String USBStatus;

    /**
     * This flag is transient, so Gson skips it; every reminder starts unselected.
     */
    private transient boolean isSelected = false;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPic() {
        return customerPic;
    }

    public String getEmiDate() {
        return emiDate;
    }

    public String getCode() {
        return code;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getKeys() {
        return keys;
    }

    public String getKeyOrSerial() {
        return keyOrSerial;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getImei() {
        return imei;
    }

    public String getBrand() {
        return brand;
    }

    public String getDevice() {
        return device;
    }

    public String getRemark() {
        return remark;
    }

    public String getEmiAmount() {
        return emiAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGPolicy() {
        return GPolicy;
    }

    public void setGPolicy(String GPolicy) {
        this.GPolicy = GPolicy;
    }

    public String getUSBStatus() {
        return USBStatus;
    }

    public void setUSBStatus(String USBStatus) {
        this.USBStatus = USBStatus;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
