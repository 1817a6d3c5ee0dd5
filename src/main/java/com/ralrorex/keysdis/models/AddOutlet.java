package com.ralrorex.keysdis.models;

/** Reply to addDistributor and addOutlet. */
public class AddOutlet extends Command {
}
