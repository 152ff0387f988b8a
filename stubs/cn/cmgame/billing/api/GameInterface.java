package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for China Mobile's game billing SDK, a billing service that is not rebuilt here. Billing
 * answers on the main thread, as the SDK does after its own screens: unpaid (2) unless a test's own
 * call to answerNext says otherwise for the next billing.
 */
public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String type, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private static final String TAG = "GameInterface";
    private static int nextResult = 2;
    private static Object nextObj = "unpaid";

    /** For tests only: the next billing answers with this code and object. */
    public static void answerNext(int resultCode, Object obj) {
        nextResult = resultCode;
        nextObj = obj;
    }

    public static void initializeApp(Activity activity) {
        Log.i(TAG, "initializeApp " + activity.getClass().getName());
    }

    public static void doBilling(Context context, boolean flag, boolean oneTime, final String pid,
            String extra, final IPayCallback callback) {
        Log.i(TAG, "doBilling " + pid + " oneTime=" + oneTime);
        final int code = nextResult;
        final Object obj = nextObj;
        nextResult = 2;
        nextObj = "unpaid";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, pid, obj);
            }
        });
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    public static void viewMoreGames(Context context) {
        Log.i(TAG, "viewMoreGames");
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}
