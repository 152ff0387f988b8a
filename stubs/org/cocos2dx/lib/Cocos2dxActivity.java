package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the game engine's activity, which is not rebuilt here: a plain Activity that
 * GameActivity extends.
 */
public class Cocos2dxActivity extends Activity {
}
