/*
 * Gson model of a search reply: a code string and the list of SearchedData hits, both read through
 * getters.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to getSearchDataNew. */
public class SearchedDataResponse {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("data")
    private ArrayList<SearchedData> data;

    public String getCode() { return code; }
    /**
     * Null when the JSON carries no data array.
     */
    public ArrayList<SearchedData> getData() { return data; }
}
