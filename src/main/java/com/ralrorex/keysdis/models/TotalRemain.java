/*
 * Pairs a key type and a remaining count that Gson maps from JSON with a Drawable icon that only
 * local code sets.
 */
package com.ralrorex.keysdis.models;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalRemain {


    @Expose
    @SerializedName("ketType")
    private String ketType;

    /**
     * An int is used, so a missing "remain" key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("remain")
    private int remain;

    private Drawable icon;


    public String getKetType() {
        return ketType;
    }

    public void setKetType(String ketType) {
        this.ketType = ketType;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
