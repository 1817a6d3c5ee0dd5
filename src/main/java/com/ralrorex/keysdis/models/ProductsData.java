/*
 * Holds the getProduct reply: Command's code and message plus a list of name and price pairs.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to getProduct: the price list. */
public class ProductsData extends Command {

    @Expose
    @SerializedName("data")
    private ArrayList<Product_Details> data;

    public ArrayList<Product_Details> getData() { return data; }

    /** One product and its price. */
    public static class Product_Details {
        @Expose
        @SerializedName("pname")
        private String pname;
        /**
         * The price is a string as received, so it must be parsed before any arithmetic.
         */
        @Expose
        @SerializedName("price")
        private String price;

        public String getPname() { return pname; }
        public String getPrice() { return price; }
    }
}
