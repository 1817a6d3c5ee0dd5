package com.ralrorex.keysdis.models;

/** Plain code and message reply. */
public class Generalcommand extends Command {
}
