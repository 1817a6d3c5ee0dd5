package com.ralrorex.keysdis.models;

/** Code and message answer. */
public class UsbStatusResponse extends Command {
}
