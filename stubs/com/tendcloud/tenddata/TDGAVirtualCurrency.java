/*
 * Charge calls keep no order state, so a success is never matched to its request.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's virtual currency API: logs each call.
 */
public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
            double virtualCurrencyAmount, String paymentType) {
        Log.i(TalkingDataGA.TAG, "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
                + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TalkingDataGA.TAG, "onChargeSuccess " + orderId);
    }
}
