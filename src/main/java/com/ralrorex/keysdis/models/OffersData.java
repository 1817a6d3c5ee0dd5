/*
 * Holds the offers reply: Command's code and message, a base url, and a list of offers that each
 * have two image names and a description.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Offer banners; image names are relative to url. */
public class OffersData extends Command {
    /**
     * This is the shared base for the image names in each Offers_Details.
     */
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("data")
    private ArrayList<Offers_Details> data;

    public String getUrl() {
        return url;
    }

    public ArrayList<Offers_Details> getData() {
        return data;
    }

    /**
     * A static nested class, so Gson can create it with no outer OffersData instance.
     */
    public static class Offers_Details {
        @Expose
        @SerializedName("main_image")
        private String main_image;
        @Expose
        @SerializedName("second_image")
        private String second_image;
        @Expose
        @SerializedName("description")
        private String description;

        public String getMain_image() {
            return main_image;
        }

        public String getSecond_image() {
            return second_image;
        }

        public String getDescription() {
            return description;
        }
    }
}
