/*
 * Holds an allotment summary from JSON: three counts kept as strings plus two detail lists, one of
 * allotted entries and one of sent entries. It implements Serializable, so Java serialization of a
 * filled instance succeeds only if the total_alloted_list and total_sent_list element types are
 * serializable too. Otherwise it throws NotSerializableException.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class allotment_info implements Serializable {

    /**
     * The fields are package-private, so code in this package can read or write them directly
     * without the getters.
     */
    @SerializedName("total_key")
    String total_key;

    @SerializedName("total_sent_key")
    String total_sent_key;

    /**
     * remain_key is taken as received and is not computed here from total_key and total_sent_key.
     * The three values can disagree.
     */
    @SerializedName("remain_key")
    String remain_key;

    @SerializedName("total_alloted_list")
    ArrayList<com.ralrorex.keysdis.models.total_alloted_list> total_alloted_list;

    /**
     * The sent list is independent of total_sent_key, so its size need not match that count.
     */
    @SerializedName("total_sent_list")
    ArrayList<com.ralrorex.keysdis.models.total_sent_list> total_sent_list;

    public String getTotal_key() {
        return total_key;
    }

    public void setTotal_key(String total_key) {
        this.total_key = total_key;
    }

    public String getTotal_sent_key() {
        return total_sent_key;
    }

    public void setTotal_sent_key(String total_sent_key) {
        this.total_sent_key = total_sent_key;
    }

    public String getRemain_key() {
        return remain_key;
    }

    public void setRemain_key(String remain_key) {
        this.remain_key = remain_key;
    }

    public ArrayList<com.ralrorex.keysdis.models.total_alloted_list> getTotal_alloted_list() {
        return total_alloted_list;
    }

    public void setTotal_alloted_list(ArrayList<com.ralrorex.keysdis.models.total_alloted_list> total_alloted_list) {
        this.total_alloted_list = total_alloted_list;
    }

    public ArrayList<com.ralrorex.keysdis.models.total_sent_list> getTotal_sent_list() {
        return total_sent_list;
    }

    public void setTotal_sent_list(ArrayList<com.ralrorex.keysdis.models.total_sent_list> total_sent_list) {
        this.total_sent_list = total_sent_list;
    }
}
