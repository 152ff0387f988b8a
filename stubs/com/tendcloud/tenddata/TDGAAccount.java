package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's account API: logs each call.
 */
public class TDGAAccount {
    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
        return new TDGAAccount();
    }
}
