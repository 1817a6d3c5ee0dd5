/*
 * Mirrors key_info as a Gson model without six of its fields: signaturePic, otherPic,
 * lastPolicySyncTime, lastStatusReportTime, customerName and customerPic. The remaining keys, the
 * "active_data" and "emi_data" lists, and the isSelected flag are mapped and handled the same way.
 * Every scalar is kept as the raw string from JSON. Its own inner Emi_data keeps the EMI list
 * typed separately from key_info's. Accessors only read and write fields, so no call order is
 * required.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class key_infoNon {

    /**
     * The key names must match the payload's case exactly; the annotations let the Java fields be
     * renamed without changing the JSON keys.
     */
    @SerializedName("GCarrier")
    private String GCarrier;
    @SerializedName("GStatus")
    private String GStatus;

    public String getGCarrier() {
        return GCarrier;
    }

    public void setGCarrier(String GCarrier) {
        this.GCarrier = GCarrier;
    }

    public String getGStatus() {
        return GStatus;
    }

    public void setGStatus(String GStatus) {
        this.GStatus = GStatus;
    }


    /**
     * Filled from "active_data", not from a key named after the field. It is null when that key is
     * missing.
     */
    @SerializedName("active_data")
    private ArrayList<Activated_key_info> activated_key_info;

    /**
     * Holds key_infoNon.Emi_data, so a list built for key_info cannot be assigned here without
     * conversion.
     */
    @SerializedName("emi_data")
    private ArrayList<Emi_data> emi_data;

    @SerializedName("remark")
    private String remark;

    @SerializedName("serialNumber")
    private String serialNumber;

    @SerializedName("USBStatus")
    private String USBStatus;

    public String getUSBStatus() {
        return USBStatus;
    }

    public void setUSBStatus(String USBStatus) {
        this.USBStatus = USBStatus;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @SerializedName("plugin_location")
    private String plugin_location;

    @SerializedName("location_date")
    private String location_date;

    @SerializedName("location_image")
    private String location_image;

    public String getDevice_lockunlock_status() {
        return device_lockunlock_status;
    }

    public void setDevice_lockunlock_status(String device_lockunlock_status) {
        this.device_lockunlock_status = device_lockunlock_status;
    }

    public String getDevice_status() {
        return device_status;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    /**
     * As in key_info, declaring these after their getters has no effect on mapping, which is by
     * key.
     */
    @SerializedName("device_lockunlock_status")
    private String device_lockunlock_status;

    @SerializedName("device_status")
    private String device_status;

    public String getDated() {
        return dated;
    }

    public void setDated(String dated) {
        this.dated = dated;
    }

    @SerializedName("dated")
    private String dated;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @SerializedName("active")
    private String active;

    @SerializedName("keys")
    private String keys;

    @SerializedName("ondate")
    private String ondate;

    @SerializedName("normal_location")
    private String normal_location;

    @SerializedName("normal_location_date")
    private String normal_location_date;

    @SerializedName("last_lockunlock_status")
    private String last_lockunlock_status;

    @SerializedName("last_deactivate_reactivate_status")
    private String last_deactivate_reactivate_status;

    public  String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getOndate() {
        return ondate;
    }

    public void setOndate(String ondate) {
        this.ondate = ondate;
    }

    public ArrayList<Activated_key_info> getActivated_key_info() {
        return activated_key_info;
    }

    public void setActivated_key_info(ArrayList<Activated_key_info> activated_key_info) {
        this.activated_key_info = activated_key_info;
    }

    public String getNormal_location() {
        return normal_location;
    }

    public void setNormal_location(String normal_location) {
        this.normal_location = normal_location;
    }

    public String getNormal_location_date() {
        return normal_location_date;
    }

    public void setNormal_location_date(String normal_location_date) {
        this.normal_location_date = normal_location_date;
    }

    public String getLast_lockunlock_status() {
        return last_lockunlock_status;
    }

    public void setLast_lockunlock_status(String last_lockunlock_status) {
        this.last_lockunlock_status = last_lockunlock_status;
    }

    public String getLast_deactivate_reactivate_status() {
        return last_deactivate_reactivate_status;
    }

    public void setLast_deactivate_reactivate_status(String last_deactivate_reactivate_status) {
        this.last_deactivate_reactivate_status = last_deactivate_reactivate_status;
    }

    /**
     * Unannotated and not transient, so Gson serializes it under "isSelected". It defaults to
     * false.
     */
    boolean isSelected = false;

    /**
     * Gson can use this constructor, so the false initializer survives when the key is absent.
     */
    public key_infoNon() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * Describes one entry of "emi_data" as four strings, with no parsing of emi_date or status.
     */
    public class Emi_data{
        @SerializedName("id")
        private   String id;

        @SerializedName("emi_date")
        private  String emi_date;

        @SerializedName("code")
        private  String code;

        @SerializedName("status")
        private  String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmi_date() {
            return emi_date;
        }

        public void setEmi_date(String emi_date) {
            this.emi_date = emi_date;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Hands back the stored list itself; callers changing it change this object.
     */
    public ArrayList<Emi_data> getEmi_data() {
        return emi_data;
    }

    public void setEmi_data(ArrayList<Emi_data> emi_data) {
        this.emi_data = emi_data;
    }

    public String getPlugin_location() {
        return plugin_location;
    }

    public void setPlugin_location(String plugin_location) {
        this.plugin_location = plugin_location;
    }

    public String getLocation_date() {
        return location_date;
    }

    public void setLocation_date(String location_date) {
        this.location_date = location_date;
    }

    public String getLocation_image() {
        return location_image;
    }

    public void setLocation_image(String location_image) {
        this.location_image = location_image;
    }
}
