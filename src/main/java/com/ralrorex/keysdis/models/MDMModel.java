/*
 * Extends NonActiveMTS, so an active device carries every customer and key field of that class
 * plus its policy, photo and status fields. Gson fills the inherited fields from the same JSON
 * object.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An active MTS (managed) device; appliedPolicyName ends in policy3 (unlocked) or policy4 (locked). */
public class MDMModel extends NonActiveMTS {
    @Expose
    @SerializedName("customerName")
    private String customerName;
    @Expose
    @SerializedName("appliedPolicyName")
    private String appliedPolicyName;
    @Expose
    @SerializedName("customerPic")
    private String customerPic;
    /**
     * ztStatus is read-only and kept as received.
     */
    @Expose
    @SerializedName("ztStatus")
    private String ztStatus;
    /**
     * deviceStatus can be set, but no getter is shown.
     */
    @Expose
    @SerializedName("deviceStatus")
    private String deviceStatus;

    public String getCustomerName() {
        return customerName;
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
