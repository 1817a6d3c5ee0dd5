/*
 * Wraps the "outlet_data" JSON array as a list of AddOutletDetails; the setter stores the given
 * list reference and the getter returns that same list.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class outlet {

    @SerializedName("outlet_data")
    private ArrayList<AddOutletDetails> outlet_data;

    public ArrayList<AddOutletDetails> getoutlet_data() {
        return outlet_data;
    }

    public void setOutlet_details(ArrayList<AddOutletDetails> outlet_data) {
        this.outlet_data = outlet_data;
    }
 }
