package com.gardevia.android;

/**
 * Every event's "sdk" field equals SDK_CHANNEL, as GardeviaStartTest checks.
 */
public class Constants {
    /** The SDK's own channel, sent with every event. */
    public static final String SDK_CHANNEL = "android";
}
