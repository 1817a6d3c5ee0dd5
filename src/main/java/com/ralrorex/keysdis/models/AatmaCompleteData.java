/*
 * Holds one completed-EMI device as Gson reads it from JSON. The annotated fields come from the
 * server and can be read only through getters. The two transient fields hold data kept only on the
 * device.
 */
package com.ralrorex.keysdis.models;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A device whose EMIs are complete; id is what getCompleteBack takes back. */
public class AatmaCompleteData {
    /**
     * id is a server string, kept as received.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("device")
    private String device;
    @Expose
    @SerializedName("emi")
    private String emi;
    @Expose
    @SerializedName("serialNumber")
    private String serialNumber;
    @Expose
    @SerializedName("imei")
    private String imei;
    @Expose
    @SerializedName("dated")
    private String dated;
    @Expose
    @SerializedName("remark")
    private String remark;
    /**
     * A picture reference that the list adapter loads with Glide; it may be null or empty.
     */
    @Expose
    @SerializedName("customerPic")
    private String customerPic;

    /**
     * transient means Gson never reads or writes these two fields, so they start null and hold
     * only what is set on the device.
     */
    private transient Bitmap profile;
    /**
     * url can be set, but no getter is shown.
     */
    private transient String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDevice() {
        return device;
    }

    public String getEmi() {
        return emi;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getImei() {
        return imei;
    }

    public String getDated() {
        return dated;
    }

    public String getRemark() {
        return remark;
    }

    public String getCustomerPic() {
        return customerPic;
    }

    public Bitmap getProfile() {
        return profile;
    }

    public void setProfile(Bitmap profile) {
        this.profile = profile;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
