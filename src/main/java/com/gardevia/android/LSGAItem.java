/*
 * Reports item purchases as "^vc" and item use as "^oc" events through GardeviaCore, each with the
 * item name and count.
 */
package com.gardevia.android;

import java.util.HashMap;
import java.util.Map;

public class LSGAItem {
    public static void onPurchase(String name, int count, double amount) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("i", name);
        extras.put("n", Integer.toString(count));
        // Double.toString form, e.g. 6.5 becomes "6.5" and 6 becomes "6.0".
        extras.put("p", Double.toString(amount)); // price
        GardeviaCore.onEvent("^vc", extras, true);
    }

    public static void onUse(String name, int count) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("i", name);
        extras.put("n", Integer.toString(count));
        GardeviaCore.onEvent("^oc", extras, true);
    }
}
