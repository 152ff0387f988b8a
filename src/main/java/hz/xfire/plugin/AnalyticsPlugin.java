/*
 * Keeps a process-wide list of analytics back ends and fans each app callback out to all of them.
 * A subclass joins the list just by being constructed, and the static *All methods then walk it in
 * construction order, skipping null entries. initAll hands each plugin its config; a plugin
 * constructed after that call is not initialized unless initAll runs again.
 */
package hz.xfire.plugin;

import android.content.Context;

import hz.xfire.common.AppInfo;

import java.util.HashMap;
import java.util.Vector;

public abstract class AnalyticsPlugin {
	/**
	 * Holds every instance ever constructed; nothing here removes entries, so each stays
	 * registered for the life of the process.
	 */
	private static Vector<AnalyticsPlugin> plugins = new Vector<AnalyticsPlugin>();
	/**
	 * Registers the new plugin before the subclass's field initializers and constructor body run.
	 */
	public AnalyticsPlugin() {
		plugins.addElement(this);
	}

	public static void initAll(Context context) {
		for (int i = 0; i < plugins.size(); ++i) {
			AnalyticsPlugin plugin = plugins.get(i);
			if (plugin == null) continue;
			// Config is looked up by getName(), e.g. "GardeviaGame"; a missing entry becomes an
			// empty map, so init never receives null.
			HashMap<String, String> config = AppInfo.getAnalyzer(plugin.getName());
			if (config == null) config = new HashMap<String, String>();
			plugin.init(context, config);
		}
	}
	public static void trackEventAll(Context context, String event) {
		for (int i = 0; i < plugins.size(); ++i) {
			AnalyticsPlugin plugin = plugins.get(i);
			if (plugin == null) continue;
			plugin.trackEvent(context, event);
		}
	}
	public static void requestChargeAll(Context context, String order, String item, double amount, String channel) {
		for (int i = 0; i < plugins.size(); ++i) {
			AnalyticsPlugin plugin = plugins.get(i);
			if (plugin == null) continue;
			plugin.requestCharge(context, order, item, amount, channel);
		}
	}
	public static void resumeAll(Context context) {
		for (int i = 0; i < plugins.size(); ++i) {
			AnalyticsPlugin plugin = plugins.get(i);
			if (plugin == null) continue;
			plugin.resume(context);
		}
	}
	public static void chargeSucceededAll(Context context, String order) {
		for (int i = 0; i < plugins.size(); ++i) {
			AnalyticsPlugin plugin = plugins.get(i);
			if (plugin == null) continue;
			plugin.chargeSucceeded(context, order);
		}
	}
	public static void pauseAll(Context context) {
		for (int i = 0; i < plugins.size(); ++i) {
			AnalyticsPlugin plugin = plugins.get(i);
			if (plugin == null) continue;
			plugin.pause(context);
		}
	}
	
	public abstract String getName();
	public abstract void init(Context context, HashMap<String, String> config);
	public abstract void trackEvent(Context context, String event);
	public abstract void requestCharge(Context context, String order, String item, double amount, String channel);
	public abstract void resume(Context context);
	public abstract void chargeSucceeded(Context context, String order);
	public abstract void pause(Context context);
}
