package com.ralrorex.keysdis.models;

/** A product card: name and drawable resource id. */
public class SingleItemModel {
    private final String name;
    private final int url;

    public SingleItemModel(String name, int url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getUrl() {
        return url;
    }
}
