package com.ralrorex.keysdis.models;

/** Reply to sendKey and sendEnrolmentUnitAatma. */
public class SendKey extends Command {
}
