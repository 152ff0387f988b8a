/*
 * Checks the events that the SDK's classes send to the local collector. Before each test the
 * collector forgets what it received and the SDK is initialised and started. Each test then calls
 * one class and reads back the next event of the expected id, comparing its extras as key-sorted
 * text. The account tests also check timing: a new id is sent at once, later changes are sent
 * together as one delayed event, and a repeated id sends nothing.
 */
package com.gardevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gardevia.collector.Events;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Iterator;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class GardeviaSdkTest {
    @Before
    public void start() throws Exception {
        Events.listen();
        GardeviaGA.init(RuntimeEnvironment.getApplication());
        // Starting before each test lets every event below pass the sdk check in
        // GardeviaCore.send.
        GardeviaGA.startWithAppKey("key-1", "store");
    }

    private static JSONObject extras(String eventId) throws Exception {
        return Events.next(eventId).getJSONObject("extras");
    }

    @Test
    public void setAccountSendsAtOnceOnlyForANewId() throws Exception {
        // An empty or null id creates no account and sends nothing.
        assertNull(LSGAAccount.setAccount(""));
        assertNull(LSGAAccount.setAccount(null));
        LSGAAccount account = LSGAAccount.setAccount("player-1");
        assertEquals("player-1", extras("^u").getString("i"));
        // The same id returns the same account, and the one-second wait below shows that no second
        // event follows.
        assertSame(account, LSGAAccount.setAccount("player-1"));
        assertNull(Events.next("^u", null, 1000));
    }

    @Test
    public void aBurstOfChangesSendsOneEventAfterThePause() throws Exception {
        LSGAAccount account = LSGAAccount.setAccount("player-2");
        Events.next("^u");
        // Four changes in a row send only one event, and it carries the final state: l=5, not 3.
        account.setLevel(3);
        account.setGender(Gender.FEMALE);
        account.setAccountName("Lin");
        account.setLevel(5);
        long lastChange = System.currentTimeMillis();

        JSONObject extras = extras("^u");
        // The event arrives at least 600 ms after the last change.
        assertTrue(System.currentTimeMillis() - lastChange >= 600);
        assertEquals("{g=F, i=player-2, l=5, n=Lin}", sorted(extras));
        assertNull(Events.next("^u", null, 1000));
    }

    @Test
    public void items() throws Exception {
        LSGAItem.onPurchase("sword", 2, 6.0);
        assertEquals("{i=sword, n=2, p=6.0}", sorted(extras("^vc")));
        LSGAItem.onUse("sword", 1);
        assertEquals("{i=sword, n=1}", sorted(extras("^oc")));
    }

    @Test
    public void missions() throws Exception {
        LSGAMission.onBegin("cave");
        assertEquals("{n=cave, s=0}", sorted(extras("^t")));
        LSGAMission.onCompleted("cave");
        assertEquals("{n=cave, s=1}", sorted(extras("^t")));
        LSGAMission.onFailed("cave", null);
        assertEquals("{n=cave, s=2}", sorted(extras("^t")));
        LSGAMission.onFailed("cave", "boss");
        assertEquals("boss", extras("^t").getString("e"));
    }

    @Test
    public void virtualCurrency() throws Exception {
        // In this event the currency "cny", the empty type, the zero value and the null channel
        // each leave no field, so only a and i remain.
        LSGAVirtualCurrency.onChargeRequest("o-1", "", 6.0, "cny", 0, null);
        assertEquals("{a=6.0, i=o-1}", sorted(extras("^pr")));
        LSGAVirtualCurrency.onChargeRequest("o-2", "gold", 1.5, "USD", 150.0, "CMHE");
        assertEquals("{a=1.5, c=CMHE, f=gold, i=o-2, t=USD, v=150.0}",
                sorted(extras("^pr")));
        LSGAVirtualCurrency.onChargeSuccess("o-2");
        assertEquals("o-2", Events.next("^ps").getString("label"));
        // The int reward 50 comes back as the double 50.0 under v.
        LSGAVirtualCurrency.onReward(50, "daily");
        assertEquals("{r=daily, v=50.0}", sorted(extras("^v")));
    }

    @Test
    public void pauseSendsTheSession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GardeviaGA.onResume(activity);
        // The 50 ms sleep guarantees that d is at least 50.
        Thread.sleep(50);
        GardeviaGA.onPause(activity);
        JSONObject session = extras("^s");
        assertEquals(Activity.class.getName(), session.getString("n"));
        assertTrue(Long.parseLong(session.getString("d")) >= 50);
    }

    // the extras with their keys in order, so that they compare as text
    private static String sorted(JSONObject extras) throws Exception {
        // Sorting the keys makes the text independent of the order in which the SDK added them,
        // e.g. {g=F, i=player-2, l=5, n=Lin}.
        TreeMap<String, Object> fields = new TreeMap<>();
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, extras.get(key));
        }
        return fields.toString();
    }
}
