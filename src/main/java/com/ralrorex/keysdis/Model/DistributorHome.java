/*
 * Gson model whose "data" array maps to Data objects. Each Data holds the generated and remaining
 * key counts plus a nested totalKey object that carries its own keys count.
 */
package com.ralrorex.keysdis.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralrorex.keysdis.models.Command;

import java.util.ArrayList;

/** Key counts of one product for the logged-in outlet (getOutletHome). */
public class DistributorHome extends Command {
    @Expose
    @SerializedName("data")
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("generatedKey")
        private int generatedKey;
        @Expose
        @SerializedName("remainKey")
        private int remainKey;
        /**
         * totalKey is a JSON object, not a number, and it stays null when absent, while missing
         * int fields stay 0.
         */
        @Expose
        @SerializedName("totalKey")
        private TotalKey totalKey;

        public int getGeneratedKey() {
            return generatedKey;
        }

        public int getRemainKey() {
            return remainKey;
        }

        public TotalKey getTotalKey() {
            return totalKey;
        }
    }

    public static class TotalKey {
        @Expose
        @SerializedName("keys")
        private int keys;

        public int getKeys() {
            return keys;
        }
    }
}
