/*
 * Forwards AnalyticsPlugin callbacks to the Gardevia classes under the name "GardeviaGame". init
 * starts the SDK and sets the account id; the initialized flag gates only resume and pause, while
 * charges follow the "allowpaytrack" config.
 */
package hz.xfire.plugin;

import android.content.Context;
import android.util.Log;

import com.gardevia.android.LSGAAccount;
import com.gardevia.android.LSGAVirtualCurrency;
import com.gardevia.android.GardeviaGA;

import hz.xfire.common.ContextUtils;

import java.util.HashMap;

public class GardeviaPlugin extends AnalyticsPlugin {
	private boolean initialized = false;
	private boolean eventsEnabled = true;
	private boolean chargeEnabled = true;

	@Override
	public String getName() {
		return "GardeviaGame";
	}

	@Override
	public void init(Context context, HashMap<String, String> config) {
		String enabled;
		// Only the exact string "false" turns charge tracking off; a missing or other value leaves
		// it on.
		if ((enabled = config.get("allowpaytrack")) != null && enabled.equals("false")) chargeEnabled = false;
		GardeviaGA.init(context);
		String AppKey = ContextUtils.getMetaDataResolved(context, "GARDEVIA_APPKEY", true);
		String Channel = ContextUtils.getMetaDataResolved(context, "GARDEVIA_CHANNEL", true);
		Log.d("XFIRE", AppKey + Channel);
		GardeviaGA.startWithAppKey(AppKey, Channel);
		// If getDeviceID fails it returns an empty string, which setAccount rejects with a logged
		// error and null.
		LSGAAccount.setAccount(GardeviaGA.getDeviceID());
		initialized = true;
	}
	
	@Override
	public void requestCharge(Context context, String order, String item, double amount, String channel) {
		// Currency is always "CNY", so the "t" key is never sent; e.g. 12.0 becomes 1200.0 virtual
		// units.
		if (chargeEnabled) LSGAVirtualCurrency.onChargeRequest(order, item, amount, "CNY", amount * 100.0, channel);
	}
	
	@Override
	public void trackEvent(Context context, String event) {
		if (eventsEnabled) GardeviaGA.onEvent(event, true);
	}
	@Override
	public void resume(Context context) {
		if (initialized) GardeviaGA.onResume(context);
	}
	@Override
	public void chargeSucceeded(Context context, String order) {
		if (chargeEnabled) LSGAVirtualCurrency.onChargeSuccess(order);
	}
	@Override
	public void pause(Context context) {
		if (initialized) GardeviaGA.onPause(context);
	}
}
