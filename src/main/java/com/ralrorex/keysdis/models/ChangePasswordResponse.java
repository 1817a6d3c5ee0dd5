package com.ralrorex.keysdis.models;

/** Reply to changePassword. */
public class ChangePasswordResponse extends Command {
}
