package com.ralrorex.keysdis.models;

/** Code and message reply of readNotification and the Brahmastra patch calls. */
public class PatchData extends Command {
}
