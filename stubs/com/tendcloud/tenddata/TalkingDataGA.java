package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for TalkingData's game analytics SDK, an analytics service: each call is logged under
 * the tag "TalkingData" with its arguments.
 */
public class TalkingDataGA {
    static final String TAG = "TalkingData";

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init " + appId + " " + channel);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.i(TAG, "onEvent " + eventId + " " + eventData);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getName());
    }
}
