package com.ralrorex.keysdis.models;

/** A product card: name and drawable resource id. */
public class SingleItemModel {
    private final String name;
    private final int imageRes;

    public SingleItemModel(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }
}
