/*
 * Holds one display entry: an int image value, a title and a remaining count, all set together
 * through the constructor. It implements Serializable so an entry can go through Java
 * serialization.
 */
package com.ralrorex.keysdis.models;

import java.io.Serializable;

public class RudrumAppsModel implements Serializable {

    private int imageIV;
    private String titleTV;
    private int remain;


    /**
     * The only constructor requires all three values. Java serialization still works without a
     * no-arg constructor here, because the first non-serializable superclass, Object, has one.
     */
    public RudrumAppsModel(int imageIV, String titleTV, int remain) {
        this.imageIV = imageIV;
        this.titleTV = titleTV;
        this.remain = remain;
    }

    public int getImageIV() {
        return imageIV;
    }

    public void setImageIV(int imageIV) {
        this.imageIV = imageIV;
    }

    public String getTitleTV() {
        return titleTV;
    }

    public void setTitleTV(String titleTV) {
        this.titleTV = titleTV;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }
}
