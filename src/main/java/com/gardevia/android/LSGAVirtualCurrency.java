/*
 * Reports the payment flow to GardeviaCore: a charge request keyed by order id, its later success
 * under the same id, and rewards of virtual currency.
 */
package com.gardevia.android;

import java.util.HashMap;
import java.util.Map;

public class LSGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String mission) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("i", orderId);
        if (iapId != null && iapId.length() > 0)
            extras.put("f", iapId);
        extras.put("a", Double.toString(currencyAmount));
        // Currency type is sent only when set and not CNY in any letter case, so "cny" and null
        // both leave "t" out.
        if (currencyType != null && currencyType.length() > 0 && !currencyType.equalsIgnoreCase("CNY"))
            extras.put("t", currencyType);
        // Zero or negative virtual amounts are omitted.
        if (virtualCurrencyAmount > 0)
            extras.put("v", Double.toString(virtualCurrencyAmount));
        if (mission != null && mission.length() > 0)
            extras.put("c", mission);
        GardeviaCore.onEvent("^pr", extras, true);
    }

    public static void onChargeSuccess(String orderId) {
        // Passes the bare order id instead of an extras map.
        GardeviaCore.onEvent("^ps", orderId, true);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("r", reason);
        extras.put("v", Double.toString(virtualCurrencyAmount));
        GardeviaCore.onEvent("^v", extras, true);
    }
}
