package com.ralrorex.keysdis.models;

/** A completed-EMI device of a non-AATMA key; same row shape as AatmaCompleteData. */
public class CompleteData extends AatmaCompleteData {
}
