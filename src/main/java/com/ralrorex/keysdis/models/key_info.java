/*
 * Holds one record deserialized by Gson, with each JSON key mapped to a field by @SerializedName.
 * Every scalar value is kept as the raw String from the payload, and nothing here parses dates,
 * statuses or image values. The two arrays are kept as lists: "active_data" as Activated_key_info
 * entries and "emi_data" as this class's own inner Emi_data entries. Besides the wire fields, the
 * record carries an isSelected flag that callers can toggle after loading. Accessors only read and
 * write fields, so no call order is required.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class key_info {

    public String getSignaturePic() {
        return signaturePic;
    }

    public void setSignaturePic(String signaturePic) {
        this.signaturePic = signaturePic;
    }

    /**
     * Bound to the "signaturePic" key and stored exactly as received; whatever encoding the
     * payload uses is left to the reader.
     */
    @SerializedName("signaturePic")
    private String signaturePic;


    public String getOtherPic() {
        return otherPic;
    }

    public void setOtherPic(String otherPic) {
        this.otherPic = otherPic;
    }

    @SerializedName("otherPic")
    private String otherPic;

    /**
     * The annotation fixes the JSON key, so the Java field can be renamed freely, but the key text
     * must match the payload's capitalization exactly because Gson matches names case-sensitively.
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
     * The Java name differs from its JSON key "active_data", so search by the key when tracing
     * payloads. The field stays null when the key is absent, rather than becoming an empty list.
     */
    @SerializedName("active_data")
    private ArrayList<Activated_key_info> activated_key_info;

    /**
     * Elements are key_info.Emi_data, which is a distinct type from key_infoNon.Emi_data even
     * though the fields are the same, so lists from the two models cannot be passed to each other.
     */
    @SerializedName("emi_data")
    private ArrayList<Emi_data> emi_data;

    @SerializedName("remark")
    private String remark;

    @SerializedName("serialNumber")
    private String serialNumber;

    /**
     * Both sync and report times stay plain strings, so any comparison or ordering has to parse
     * them first.
     */
    @SerializedName("lastPolicySyncTime")
    private String lastPolicySyncTime;

    @SerializedName("lastStatusReportTime")
    private String lastStatusReportTime;

    public String getLastPolicySyncTime() {
        return lastPolicySyncTime;
    }

    public void setLastPolicySyncTime(String lastPolicySyncTime) {
        this.lastPolicySyncTime = lastPolicySyncTime;
    }

    public String getLastStatusReportTime() {
        return lastStatusReportTime;
    }

    public void setLastStatusReportTime(String lastStatusReportTime) {
        this.lastStatusReportTime = lastStatusReportTime;
    }

    /**
     * Putting the annotation on the same line as the declaration maps it the same way as the split
     * form used elsewhere.
     */
    @SerializedName("customerName")private String customerName;

    @SerializedName("customerPic")
    private String customerPic;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPic() {
        return customerPic;
    }

    public void setCustomerPic(String customerPic) {
        this.customerPic = customerPic;
    }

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
     * These fields are declared after their accessors; the order does not matter to Gson, which
     * matches fields by key.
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this record.
     */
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
     * This flag has no annotation and is not transient, so Gson still reads and writes it under
     * the key "isSelected". Its initial value is false.
     */
    boolean isSelected = false;

    /**
     * Because a no-argument constructor exists, Gson can call it, so isSelected starts false when
     * the payload omits it, while every missing String or list field stays null.
     */
    public key_info() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * Describes one element of the "emi_data" array with four string fields. It is a non-static
     * inner class, so each instance belongs to an enclosing key_info.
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

    public ArrayList<Emi_data> getEmi_data() {
        return emi_data;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getEmi_data.
     */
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
