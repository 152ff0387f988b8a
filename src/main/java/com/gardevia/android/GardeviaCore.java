/*
 * Keeps the application context and the collector URL read from the manifest. Once started with an
 * app key, it turns each onEvent call, and each onPause session, into one JSON object holding
 * appkey, channel, sdk, id and time, and posts it to that URL. init supplies the context and URL.
 * startWithAppKey sets sdk, and send drops every event while sdk is null. Posts run one after
 * another on a single thread in the order send queued them, so callers return before any network
 * call.
 */
package com.gardevia.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK core: keeps the context, starts with the app key and sends each event as one JSON object,
 * POSTed to the collector at the manifest's GARDEVIA_URL on a single sender thread, so events keep
 * their order and the caller never waits on the network.
 */
public abstract class GardeviaCore {
    /**
     * Application context set by init; DeviceIdentity reads it and fails while it is still null.
     */
    static Context context;
    private static String url;
    private static String appKey, channel;
    // Set by startWithAppKey; events before it are dropped.
    private static GardeviaCore sdk;
    private static long resumeTime;
    /**
     * One thread, so a slow collector delays later events but cannot reorder them.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static void init(Context ctx) {
        // The application context is kept, so an Activity passed here is not held for the life of
        // the process.
        context = ctx.getApplicationContext();
        try {
            url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("GARDEVIA_URL");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("GARDEVIA", "GARDEVIA_URL not found", e);
        }
    }

    public static void startWithAppKey(String key, String appChannel) {
        appKey = key;
        channel = appChannel;
        // sdk is set last because send checks only sdk, so appKey and channel are already in place
        // when the first event passes.
        sdk = new GardeviaGA();
    }

    /**
     * The boolean is not read; the extras become a nested JSON object under "extras".
     */
    public static void onEvent(String eventId, Map<String, String> extras, boolean b) {
        send(eventId, "extras", new JSONObject(extras));
    }

    public static void onEvent(String eventId, String label, boolean b) {
        send(eventId, "label", label);
    }

    public static void onEvent(String eventId, boolean b) {
        send(eventId, null, null);
    }

    /**
     * Only the time is kept and the context is ignored, so a pause measures from the latest resume
     * of any activity.
     */
    public static void onResume(Context ctx) {
        resumeTime = System.currentTimeMillis();
    }

    // One session event: the activity's class name and the milliseconds since it resumed.
    public static void onPause(Context ctx) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("n", ctx.getClass().getName());
        // Example: resumed at 1000 ms and paused at 1250 ms gives d = "250". With no resume yet,
        // resumeTime is 0 and d is the whole clock value.
        extras.put("d", Long.toString(System.currentTimeMillis() - resumeTime));
        onEvent("^s", extras, true);
    }

    private static void send(String eventId, String key, Object value) {
        if (sdk == null) {
            Log.w("GARDEVIA", "not started, event dropped: " + eventId);
            return;
        }
        // The event is built on the caller's thread, so time records when onEvent was called, not
        // when the post happens.
        final JSONObject event = new JSONObject();
        try {
            event.put("appkey", appKey).put("channel", channel).put("sdk", sdk.sdkChannel())
                    .put("id", eventId).put("time", System.currentTimeMillis());
            // The overload without a label passes a null key, and its event carries only the five
            // common fields.
            if (key != null) event.put(key, value);
        } catch (JSONException e) {
            Log.e("GARDEVIA", "event not built: " + eventId, e);
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // The object is serialised on the sender thread; nothing changes it after it has
                // been queued.
                post(event.toString());
            }
        });
    }

    private static void post(String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // A non-200 answer is only logged, and the event is not retried.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                Log.w("GARDEVIA", "collector answered " + conn.getResponseCode());
            conn.disconnect();
        } catch (IOException e) {
            Log.e("GARDEVIA", "event not sent", e);
        }
    }

    /**
     * The value sent as "sdk"; the start test expects it to equal Constants.SDK_CHANNEL.
     */
    abstract String sdkChannel();
}
