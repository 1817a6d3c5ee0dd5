/*
 * Mutable holder pairing a header title with its list of SingleItemModel cards; nothing is set at
 * construction, so both stay null until their setters run.
 */
package com.ralrorex.keysdis.models;

import java.util.ArrayList;

/** A titled row of product cards. */
public class SectionDataModel {
    private String headerTitle;
    private ArrayList<SingleItemModel> allItemsInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList<SingleItemModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    /**
     * Stores the given list itself, so later changes to that list show here.
     */
    public void setAllItemsInSection(ArrayList<SingleItemModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
