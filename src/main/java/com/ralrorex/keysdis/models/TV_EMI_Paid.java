package com.ralrorex.keysdis.models;

/** Code and message answer. */
public class TV_EMI_Paid extends Command {
}
