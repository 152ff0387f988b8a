package hz.xfire.payment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardevia.collector.Events;

import hz.xfire.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the game's part in payments, in Robolectric, with the game started: Init with a listener
 * that prints each result, then a paid item and a free one through the confirm screen, an unknown
 * item, and the exit check. The billing stand-in answers unpaid.
 * Run: mvn -q test -Dtest=PayExample
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    /**
     * This array is indexed by the listener's resultCode. The tests read 1 as success, 2 as failed
     * and 3 as cancelled, and a code above 3 would throw here.
     */
    private static final String[] RESULTS = {"NONE", "SUCCESS", "FAILED", "CANCELLED"};

    @Test
    public void pay() throws Exception {
        Events.listen();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        XFCharge.Init(game, new XFCharge.OnResultListener() {
            @Override
            public void OnResult(Context context, String item, int resultCode) {
                System.out.println("result: " + item + " " + RESULTS[resultCode]);
            }
        });

        System.out.println("pay: gold (600 fen)");
        XFCharge.StartPay(game, "gold");
        pressConfirm(game);
        System.out.println("pay: gift (free)");
        XFCharge.StartPay(game, "gift");
        pressConfirm(game);
        System.out.println("pay: nothing (no such item)");
        // An unknown item fails without opening a confirm screen, so no pressConfirm follows it.
        XFCharge.StartPay(game, "nothing");

        System.out.println("exit check");
        XFCharge.ExitCheck(game, new XFCharge.OnExitListener() {
            @Override
            public void OnCancelExit(Context context) {
                System.out.println("exit: cancelled");
            }

            @Override
            public void OnConfirmExit(Context context) {
                System.out.println("exit: confirmed");
            }
        });
        // Button -1 is AlertDialog.BUTTON_POSITIVE, which the tests use to confirm the exit.
        System.out.println("exit dialog: pressing " + ShadowAlertDialog.getLatestAlertDialog().getButton(-1).getText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        // Runs what the click posted to the main looper, so the exit listener prints before the
        // test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the player presses confirm on the screen that StartPay opened
    private static void pressConfirm(GameActivity game) {
        // getNextStartedActivity also removes the intent it returns, so each call reads the screen
        // opened by the latest StartPay.
        Intent screen = shadowOf(game).getNextStartedActivity();
        System.out.println("confirm screen for " + screen.getStringExtra("paypoint") + ": pressing confirm");
        // View id 4 is the confirm image, as in XFChargeTest's findViewById(4).
        Robolectric.buildActivity(XFChargeActivity.class, screen).setup().get().findViewById(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
