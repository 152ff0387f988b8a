package com.gardevia.collector;

import hz.xfire.common.ContextUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.concurrent.TimeUnit;

/** The collector stand-in on the port of the manifest's GARDEVIA_URL, one a JVM, and what it received. */
public final class Events {
    private static Collector collector;

    /** Starts the collector once and forgets what it received so far. */
    public static void listen() throws Exception {
        // There is one collector per JVM, so later calls only clear it, because its port is
        // already bound.
        if (collector == null) {
            String url = ContextUtils.getMetaData(RuntimeEnvironment.getApplication(), "GARDEVIA_URL");
            collector = new Collector(new URL(url).getPort());
        }
        collector.events.clear();
    }

    /** The next event with this id within 5 s, others skipped; null when none came. */
    public static JSONObject next(String id) throws Exception {
        return next(id, null, 5000);
    }

    /** The same, of the events that hold this value: events of an earlier test may still come in. */
    public static JSONObject next(String id, String value) throws Exception {
        return next(id, value, 5000);
    }

    public static JSONObject next(String id, String value, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        String body;
        // poll waits only for the time left, so the whole call is bounded by millis, and once the
        // time is used up an empty queue returns null at once.
        while ((body = collector.events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            JSONObject event = new JSONObject(body);
            // The value matches as a quoted JSON string anywhere in the body, for example
            // "order-1" in extras or in label.
            if (event.getString("id").equals(id) && (value == null || body.contains('"' + value + '"')))
                return event;
        }
        return null;
    }
}
