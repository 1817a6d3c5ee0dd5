package com.ralrorex.keysdis.models;

/** A row of MyAdapterMultiView: view type, text and drawable resource id. */
public class Model {
    private final int type;
    private final String text;
    private final int data;

    public Model(int type, String text, int data) {
        this.type = type;
        this.text = text;
        this.data = data;
    }
}
