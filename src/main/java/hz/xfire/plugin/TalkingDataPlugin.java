/*
 * Forwards AnalyticsPlugin callbacks to the TalkingData classes under the name "TalkingGame", in
 * the same shape as GardeviaPlugin. init reads the keys, applies the "allowpaytrack" switch,
 * starts TalkingDataGA and sets the account to its device id. Unlike GardeviaPlugin, each event
 * carries an extra map, and resume and pause need an Activity.
 */
package hz.xfire.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import hz.xfire.common.ContextUtils;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataPlugin extends AnalyticsPlugin {
	private boolean initialized = false;
	private boolean eventsEnabled = true;
	private boolean chargeEnabled = true;

	@Override
	public String getName() {
		return "TalkingGame";
	}

	@Override
	public void init(Context context, HashMap<String, String> config) {

		// Keys and channel come from manifest meta-data, the same way the Gardevia plugin reads
		// its own keys.
		String AppKey = ContextUtils.getMetaDataResolved(context, "TALKINGDATA_APPKEY", true);
		String Channel = ContextUtils.getMetaDataResolved(context, "TALKINGDATA_CHANNEL", true);
		Log.d("XFIRE", AppKey + Channel);
		
		// 标记支付统计是否可用
		String enabled;
		// Only the exact value "false" disables charge tracking; absence keeps it on.
		if ((enabled = config.get("allowpaytrack")) != null && enabled.equals("false"))
			chargeEnabled = false;

		TalkingDataGA.init(context,AppKey,Channel);
		
		TDGAAccount.setAccount(TalkingDataGA.getDeviceId(context));
		initialized = true;
	}
	
	@Override
	public void requestCharge(Context context, String order, String item, double amount, String channel) {
		// Same 100-to-1 conversion as the Gardevia plugin, e.g. 6.0 CNY records 600.0 virtual
		// units.
		if (chargeEnabled) TDGAVirtualCurrency.onChargeRequest(order, item, amount, "CNY", amount * 100.0, channel);
	}
	
	@Override
	public void trackEvent(Context context, String event) {
		if (eventsEnabled) {
			Map<String, Object> evt = new HashMap<String, Object>();
			// Every event gets the same fixed map, "occur" set to "1", as its parameters.
			evt.put("occur", "1");
			TalkingDataGA.onEvent(event, evt);
		}
	}
	@Override
	public void resume(Context context) {
		// context must be an Activity here; any other Context throws ClassCastException, and
		// before init the call is skipped.
		if (initialized)
			TalkingDataGA.onResume(((Activity)context));
	}
	@Override
	public void chargeSucceeded(Context context, String order) {
		if (chargeEnabled) TDGAVirtualCurrency.onChargeSuccess(order);
	}
	@Override
	public void pause(Context context) {
		// Same Activity requirement as resume.
		if (initialized)
			TalkingDataGA.onPause(((Activity)context));
	}
}
