/*
 * Drives payments through XFCharge against a started GameActivity, with a listener that records
 * each result as "item code". The codes are 1 for success, 2 for failure and 3 for cancel.
 * GameInterface.answerNext sets how billing answers, and billings counts the doBilling lines in
 * its log. The tests cover each route StartPay can take. These are an unknown item, a free payer,
 * the confirm screen opened when selfcheck is set, billing and its result codes, and a second
 * request refused while one is under way. The remaining tests cover the exit dialog and the
 * confirm screen's buttons, back key and layout.
 */
package hz.xfire.payment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.cmgame.billing.api.GameInterface;

import com.gardevia.collector.Events;

import hz.xfire.common.AppInfo;
import hz.xfire.common.PayerInfo;
import hz.xfire.game.GameActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XFChargeTest {
    private GameActivity game;
    /**
     * Results are kept in the order the listener received them; JUnit creates a new instance, and
     * so a new list, for each test.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Events.listen();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        XFCharge.Init(game, new XFCharge.OnResultListener() {
            @Override
            public void OnResult(Context context, String item, int resultCode) {
                results.add(item + " " + resultCode);
            }
        });
    }

    // The shipped payer lives as long as the process: each test says what it needs of it.
    private static void payer(String free, String selfCheck) {
        // The payer from the shipped appinfo.xml is changed in place, and the change persists into
        // later tests in the process.
        PayerInfo payer = AppInfo.getPayer("CMHE");
        payer.attributes.put("free", free);
        payer.attributes.put("selfcheck", selfCheck);
    }

    private static void idle() {
        // Billing results reach the listener only after the main looper has run the work posted to
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int billings() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameInterface"))
            if (item.msg.startsWith("doBilling")) n++;
        return n;
    }

    @Test
    public void anUnknownItemFailsAndAFreePayerSucceedsWithoutBilling() {
        payer("true", "false");
        // An unknown item fails with 2, and a known item of a free payer succeeds with 1 without
        // any billing.
        XFCharge.StartPay(game, "nothing");
        XFCharge.StartPay(game, "gold");
        idle();
        assertEquals(asList("nothing 2", "gold 1"), results);
        assertEquals(0, billings());
    }

    @Test
    public void selfCheckOpensTheConfirmScreen() {
        payer("false", "true");
        XFCharge.StartPay(game, "gold");
        Intent screen = shadowOf(game).getNextStartedActivity();
        assertEquals(XFChargeActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("gold", screen.getStringExtra("paypoint"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void aPaidBillingReportsTheChargeToTheCollector() throws Exception {
        payer("false", "false");
        // Code 1 with "0" counts as paid; billingResultCodes shows that code 1 with "10" fails.
        GameInterface.answerNext(1, "0");
        XFCharge.StartPay(game, "gold");
        // The order id of this payment, used to pick its own events out of what the collector
        // received.
        String order = XFCharge.z_strOrder;
        // The charge request is sent before billing answers, with gold's price of 600 reported as
        // a = 6.0.
        JSONObject request = Events.next("^pr", order).getJSONObject("extras");
        assertEquals("6.0", request.getString("a"));
        assertEquals("gold", request.getString("f"));
        idle();
        assertEquals(asList("gold 1"), results);
        // Success is reported to the collector under the same order id.
        assertNotNull(Events.next("^ps", order));
    }

    @Test
    public void billingResultCodes() {
        payer("false", "false");
        GameInterface.answerNext(1, "10");
        XFCharge.StartPay(game, "gold");
        idle();
        // The second billing, with no answer set for it, also gives 2.
        XFCharge.StartPay(game, "gold");
        idle();
        // Code 3 is reported as a cancel.
        GameInterface.answerNext(3, null);
        XFCharge.StartPay(game, "gold");
        idle();
        assertEquals(asList("gold 2", "gold 2", "gold 3"), results);
    }

    @Test
    public void aRequestWhileOneIsUnderWayIsRefused() {
        payer("false", "false");
        XFCharge.StartPay(game, "gold");
        // Asked before gold's result has arrived, unlock is refused with no result and no billing;
        // only the call after idle gets billed.
        XFCharge.StartPay(game, "unlock");
        idle();
        XFCharge.StartPay(game, "unlock");
        idle();
        assertEquals(asList("gold 2", "unlock 2"), results);
        assertEquals(2, billings());
    }

    @Test
    public void theExitDialogReachesTheListener() {
        final List<String> exits = new ArrayList<>();
        XFCharge.OnExitListener listener = new XFCharge.OnExitListener() {
            @Override
            public void OnCancelExit(Context context) {
                exits.add("cancel");
            }

            @Override
            public void OnConfirmExit(Context context) {
                exits.add("confirm");
            }
        };
        // The positive button confirms exit and the negative one cancels; each reaches the
        // listener once the looper has run.
        XFCharge.ExitCheck(game, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        XFCharge.ExitCheck(game, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(asList("confirm", "cancel"), exits);
    }

    private XFChargeActivity confirmScreen(String item) {
        payer("false", "true");
        XFCharge.StartPay(game, item);
        // The screen is built from the intent that StartPay started, as the system would build it.
        return Robolectric.buildActivity(XFChargeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theCloseImageCancels() {
        XFChargeActivity screen = confirmScreen("gold");
        // In these tests view 1 is the background, 2 the close image and 4 the confirm image; the
        // close image reports the cancel at once, without idling.
        screen.findViewById(2).performClick();
        assertEquals(asList("gold 3"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backCancelsOnlyWhereTheItemAllowsIt() {
        XFChargeActivity screen = confirmScreen("unlock");
        // unlock does not let back cancel, so nothing is reported and the screen stays open; it is
        // then closed so that its cancel comes before the next payment.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(results.isEmpty());
        assertFalse(screen.isFinishing());
        screen.findViewById(2).performClick();

        screen = confirmScreen("gold");
        // gold does let back cancel, so back reports 3 and finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(asList("unlock 3", "gold 3"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmSucceedsForAFreeItemAndBillsOtherwise() {
        XFChargeActivity screen = confirmScreen("gift");
        // gift is free, so confirm succeeds at once with no billing; unlock is billed and, being
        // unpaid, fails once the looper runs.
        screen.findViewById(4).performClick();
        assertEquals(asList("gift 1"), results);
        assertTrue(screen.isFinishing());
        assertEquals(0, billings());

        screen = confirmScreen("unlock");
        screen.findViewById(4).performClick();
        idle();
        assertEquals(asList("gift 1", "unlock 2"), results);
        assertEquals(1, billings());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theImagesAreLaidOutFromTheItemsRatios() {
        // Robolectric's screen is 320 x 470; gold's background takes 0.8 of the width
        XFChargeActivity screen = confirmScreen("gold");
        // The width is 0.8 x 320 = 256; for unlock below, the height is 0.6 x 470 = 282.
        assertSize(256, 192, screen.findViewById(1));
        RelativeLayout.LayoutParams close = assertSize(40, 40, screen.findViewById(2));
        assertEquals(10, close.rightMargin);
        assertEquals(9, close.topMargin);
        RelativeLayout.LayoutParams confirm = assertSize(102, 35, screen.findViewById(4));
        assertEquals(15, confirm.bottomMargin);
        // Closed so that the unlock screen below can open; a payment still under way would refuse
        // it.
        screen.findViewById(2).performClick();

        // unlock's takes 0.6 of the height
        assertSize(376, 282, confirmScreen("unlock").findViewById(1));
    }

    private static RelativeLayout.LayoutParams assertSize(int width, int height, View view) {
        // The layout params are returned so that callers can check margins as well.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(width, lp.width);
        assertEquals(height, lp.height);
        return lp;
    }
}
