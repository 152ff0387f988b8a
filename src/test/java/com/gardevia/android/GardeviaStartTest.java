/*
 * Checks that getDeviceID returns an empty string before init and a 64-character value after it.
 * It also checks that an event sent before startWithAppKey never reaches the collector, while one
 * sent after it carries the app key, channel, SDK channel, label and the current time.
 */
package com.gardevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gardevia.collector.Events;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A JVM of its own: the SDK is neither initialised nor started here before the test. */
@RunWith(RobolectricTestRunner.class)
public class GardeviaStartTest {
    @Test
    public void nothingIsSentBeforeTheStartAndNoDeviceIdBeforeInit() throws Exception {
        Events.listen();
        assertEquals("", GardeviaGA.getDeviceID());
        GardeviaGA.init(RuntimeEnvironment.getApplication());
        assertEquals(64, GardeviaGA.getDeviceID().length());

        GardeviaGA.onEvent("early", true);
        // A one-second wait with nothing arriving shows that the early event was dropped, not
        // merely delayed.
        assertNull(Events.next("early", null, 1000));

        GardeviaGA.startWithAppKey("key-1", "store");
        GardeviaGA.onEvent("late", "a label", true);
        JSONObject late = Events.next("late");
        assertEquals("key-1", late.getString("appkey"));
        assertEquals("store", late.getString("channel"));
        assertEquals(Constants.SDK_CHANNEL, late.getString("sdk"));
        assertEquals("a label", late.getString("label"));
        // The time must be within 10 s of now, which leaves room for the delay before the post is
        // made.
        assertEquals(System.currentTimeMillis(), late.getLong("time"), 10000);
    }
}
