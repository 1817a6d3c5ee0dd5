/*
 * Holds one device key activation record that Gson fills from JSON. Each field is bound to its
 * JSON key through @SerializedName, so only the annotation decides the wire name. All nine values
 * are strings, including status-like ones such as active, imei_status and USBStatus, so callers
 * compare text rather than booleans or numbers. A key missing from the JSON leaves its field null.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.SerializedName;

public class Activated_key_info {

    @SerializedName("imei")
    private String imei;

    @SerializedName("imei_status")
    private String imei_status;

    /**
     * "imi" and "imei" are separate JSON keys held in separate fields, and nothing here derives
     * one from the other.
     */
    @SerializedName("imi")
    private String imi;

    @SerializedName("modal")
    private String modal;

    @SerializedName("ad")
    private String ad;

    @SerializedName("active")
    private String active;

    @SerializedName("keyfor")
    private String keyfor;

    @SerializedName("serialNumber")
    private String serialNumber;

    /**
     * Gson matches the key "USBStatus" exactly, capitals included, so a response that spells it
     * differently leaves this field null.
     */
    @SerializedName("USBStatus")
    private String USBStatus;

    public String getImi() {
        return imi;
    }

    public void setImi(String imi) {
        this.imi = imi;
    }

    public String getImei_status() {
        return imei_status;
    }

    public void setImei_status(String imei_status) {
        this.imei_status = imei_status;
    }

    public String getModal() {
        return modal;
    }

    public void setModal(String modal) {
        this.modal = modal;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getKeyfor() {
        return keyfor;
    }

    public void setKeyfor(String keyfor) {
        this.keyfor = keyfor;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUSBStatus() {
        return USBStatus;
    }

    public void setUSBStatus(String USBStatus) {
        this.USBStatus = USBStatus;
    }
}
