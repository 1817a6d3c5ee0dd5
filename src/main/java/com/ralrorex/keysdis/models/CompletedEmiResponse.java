package com.ralrorex.keysdis.models;

/** Code and message answer. */
public class CompletedEmiResponse extends Command {
}
