/*
 * Holds one generated-key record from JSON: distributor and outlet ids, the key text and its date,
 * all as strings. A JSON key that is absent leaves its field null.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.SerializedName;

public class GeneratedKeysDetails {

    @SerializedName("distributor_id")
    private String distributor_id;

    @SerializedName("outlet_id")
    private String outlet_id;

    /**
     * The JSON key includes the trailing underscore. The value is a single String rather than a
     * list, so any splitting into separate keys happens outside this class.
     */
    @SerializedName("keys_")
    private String keys_;

    @SerializedName("dated")
    private String dated;

    public String getDistributor_id() {
        return distributor_id;
    }

    public void setDistributor_id(String distributor_id) {
        this.distributor_id = distributor_id;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getKeys_() {
        return keys_;
    }

    public void setKeys_(String keys_) {
        this.keys_ = keys_;
    }

    public String getDated() {
        return dated;
    }

    public void setDated(String dated) {
        this.dated = dated;
    }
}
