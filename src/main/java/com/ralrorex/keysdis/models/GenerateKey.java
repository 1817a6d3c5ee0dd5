/*
 * The envelope for generated or activated keys: Command's code and message plus a list of
 * GeneratedKeysDetails.
 */
package com.ralrorex.keysdis.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Reply to generatekey and checkSerialNumberOrImeiANDActivate_Aatma. */
public class GenerateKey extends Command {

    @Expose
    @SerializedName("data")
    private ArrayList<GeneratedKeysDetails> data;

    public ArrayList<GeneratedKeysDetails> getData() { return data; }
}
