/*
 * Static Android helpers that keep no state of their own. They read manifest meta-data with
 * optional one-step aliasing, load assets as raw bytes or bitmaps, relaunch the app, show a toast,
 * and read Wi-Fi address data.
 */
package hz.xfire.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Android相关工具函数
 *
 */
public class ContextUtils
{
	//
	// 读取meta-data
	//
	public static String getMetaData(Context context, String sName)
	{
		String ret = "";

		try {
			// A missing key, or an app without meta-data, keeps the empty default.
			// toString turns numeric meta-data into text.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get(sName) != null)
				ret = metaData.get(sName).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * With bAlias set, a value of the form "~alias:KEY" is replaced by the meta-data value under
	 * KEY. Only one hop is followed, so KEY's value is returned even if it also starts with
	 * "~alias:". A missing KEY yields "".
	 */
	public static String getMetaDataResolved(Context context, String sName, boolean bAlias)
	{
		String ret = getMetaData(context, sName);
		if (!bAlias)
			return ret;

		if (ret.startsWith("~alias:"))
		{
			String x = ret.substring("~alias:".length());
			ret = getMetaData(context, x);
		}
		return ret;
	}

	//
	// 读取asset资源
	//
	public static ByteBuffer readAssetBuffer(Context context, String sName)
	{
		// Returns null when the asset cannot be opened. Otherwise it returns a heap buffer whose
		// array() holds the bytes, which is how AppInfo reads it. The buffer is not flipped, so
		// its position sits at the end.
		ByteBuffer buf = null;
		try (InputStream ais = context.getAssets().open(sName))
		{
			byte[] in = new byte[ais.available()];
			ais.read(in);
			buf = ByteBuffer.allocate(in.length);
			buf.put(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return buf;
	}
	
	public static void restartApp(Context context)
	{
		Intent i = context.getPackageManager()
        .getLaunchIntentForPackage( context.getPackageName() );
        // NEW_TASK allows the start from a Context that is not an Activity. CLEAR_TOP removes
        // activities above the launch activity when it is already in the task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                         Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
	}
	
	public static Bitmap loadAssetBitmap(Context context, String sName)
	{
		try (InputStream ais = context.getAssets().open(sName))
		{
			// Returns null when the asset cannot be opened; decodeStream itself returns null for
			// data it cannot decode.
			return BitmapFactory.decodeStream(ais);
		}
		catch (IOException e)
		{
			return null;
		}
	}
	
	public static void showToast(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 获取mac地址
	 * @param context
	 * @return
	 */
	public static String getMacAddress2(Context context){
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * 获取ip地址
	 * @param context
	 * @return
	 */
	public static String getIpAddress2(Context context){
		
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		int ipAddress = info.getIpAddress();
		// The int holds the first dotted part in its lowest byte, so the bytes are written from
		// least to most significant.
		return (ipAddress & 0xff) + "." + (ipAddress >>8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + "." + (ipAddress >>24 & 0xff);
	}
}
