package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One search hit: the searched text, what it is, and the key type it belongs to. */
public class SearchedData implements Serializable {

    @Expose
    @SerializedName("search")
    private String search;
    @Expose
    @SerializedName("searchType")
    private String searchType;
    @Expose
    @SerializedName("key_type")
    private String key_type;

    public String getSearch() { return search; }
    public String getSearchType() { return searchType; }
    public String getKey_type() { return key_type; }
}
