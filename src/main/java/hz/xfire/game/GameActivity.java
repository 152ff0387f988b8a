/*
 * Cocos2d-x host activity that loads the native "game" library when the class loads. On creation
 * it loads the app configuration before constructing and starting the analytics plugins, so the
 * analyzer settings are already present.
 */
package hz.xfire.game;

import android.os.Bundle;

import hz.xfire.common.AppInfo;
import hz.xfire.plugin.AnalyticsPlugin;
import hz.xfire.plugin.GardeviaPlugin;
import hz.xfire.plugin.TalkingDataPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity{
	 static {
         System.loadLibrary("game");
	 }

	 @Override
	 public void onCreate(Bundle savedInstanceState){
		 super.onCreate(savedInstanceState);
		 AppInfo.loadAppInfo(this);
		 //加载统计库
		new GardeviaPlugin();
		new TalkingDataPlugin();
		AnalyticsPlugin.initAll(this);
	 } 
}
