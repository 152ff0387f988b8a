/*
 * Reports mission progress as "^t" events; the three methods share the name key "n" and differ in
 * the status "s".
 */
package com.gardevia.android;

import java.util.HashMap;
import java.util.Map;

public class LSGAMission {
    public static void onBegin(String missionName) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("n", missionName);
        // Status codes: "0" on begin, "1" on completion, "2" on failure.
        extras.put("s", "0");
        GardeviaCore.onEvent("^t", extras, true);
    }

    public static void onCompleted(String missionName) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("n", missionName);
        extras.put("s", "1");
        GardeviaCore.onEvent("^t", extras, true);
    }

    public static void onFailed(String missionName, String reason) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("n", missionName);
        extras.put("s", "2");
        // A null reason leaves "e" out; an empty string is still sent.
        if (reason != null) extras.put("e", reason);
        GardeviaCore.onEvent("^t", extras, true);
    }
}
