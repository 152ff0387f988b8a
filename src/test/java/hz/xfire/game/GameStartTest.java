/*
 * Starts GameActivity in Robolectric and checks that the start reaches both analytics plugins. The
 * collector must receive an account event for the device id, with the manifest's app key and
 * channel, and the log under the TalkingData tag must record init and setAccount. Further tests
 * send a charge request, a custom event and a resume-pause pair through AnalyticsPlugin. Each
 * check reads either the collector's events or that log to see which plugin was reached.
 */
package hz.xfire.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gardevia.android.GardeviaGA;
import com.gardevia.android.LSGAAccount;
import com.gardevia.collector.Events;

import hz.xfire.plugin.AnalyticsPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Before
    public void listen() throws Exception {
        Events.listen();
    }

    /**
     * ShadowLog keeps earlier lines too. Each contains check needs only one matching line, and the
     * assertFalse below needs no line anywhere holding onChargeRequest.
     */
    private static String talkingDataLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData"))
            sb.append(item.msg).append('\n');
        return sb.toString();
    }

    @Test
    public void startSendsTheAccountAndGivesEachPluginItsSettings() throws Exception {
        // The account lives as long as the process: another id first, so that the start's shows.
        LSGAAccount.setAccount("previous player");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        String deviceId = GardeviaGA.getDeviceID();
        assertEquals(64, deviceId.length());
        // Matching the device id skips any account event for the previous player that is still
        // arriving.
        JSONObject account = Events.next("^u", deviceId);
        assertEquals("YOUR_GARDEVIA_APPKEY", account.getString("appkey"));
        assertEquals("xfire", account.getString("channel"));
        // TalkingData's channel is an alias of Gardevia's
        assertTrue(talkingDataLog().contains("init YOUR_TALKINGDATA_APPKEY xfire"));
        assertTrue(talkingDataLog().contains("setAccount"));

        // appinfo.xml allows charge tracking for Gardevia only
        AnalyticsPlugin.requestChargeAll(game, "order-1", "gold", 6.0, "CMHE");
        assertNotNull(Events.next("^pr", "order-1"));
        assertFalse(talkingDataLog().contains("onChargeRequest"));
    }

    @Test
    public void trackEventReachesEveryPlugin() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AnalyticsPlugin.trackEventAll(game, "level_up");
        assertNotNull(Events.next("level_up"));
        // The other plugin records the custom event with the extra occur=1.
        assertTrue(talkingDataLog().contains("onEvent level_up {occur=1}"));
    }

    @Test
    public void pauseAndResumeReachEveryPlugin() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Resume comes before pause, so the session event names GameActivity.
        AnalyticsPlugin.resumeAll(game);
        AnalyticsPlugin.pauseAll(game);
        // Events.next skips the start's account event and waits for the session event.
        JSONObject session = Events.next("^s");
        assertNotNull(session);
        assertEquals(GameActivity.class.getName(), session.getJSONObject("extras").getString("n"));
        assertTrue(talkingDataLog().contains("onResume " + GameActivity.class.getName()));
        assertTrue(talkingDataLog().contains("onPause " + GameActivity.class.getName()));
    }
}
