/*
 * Wraps the JSON key "distributor_data" as a list of AddOutletDetails. The field stays null when
 * that key is absent.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class distributor {

    @SerializedName("distributor_data")
    private ArrayList<AddOutletDetails> distributor_data;

    public ArrayList<AddOutletDetails> getDistributor_data() {
        return distributor_data;
    }

    public void setDistributor_data(ArrayList<AddOutletDetails> distributor_data) {
        this.distributor_data = distributor_data;
    }
}
