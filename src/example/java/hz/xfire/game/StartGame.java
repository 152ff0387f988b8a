package hz.xfire.game;

import com.gardevia.collector.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would, in Robolectric: GameActivity created, started and resumed, with
 * the Gardevia collector stand-in listening, which prints the events it receives. The log (the
 * TalkingData stand-in's calls among it) goes to the console.
 * Run: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    /**
     * Only logs written after ShadowLog.stream is set reach the console, so it is set before the
     * activity is built.
     */
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Listen before setup, because listen clears what the collector has received and the
        // account event is sent during setup.
        Events.listen();
        Robolectric.buildActivity(GameActivity.class).setup();
        // waits for the start's account event
        Events.next("^u");
    }
}
