package com.gardevia.android;

import android.os.Build;
import android.provider.Settings;

/**
 * Device identity.
 */
class t {
    /**
     * What identifies this device and app: ANDROID_ID, the model and the package name. Throws when
     * GardeviaGA.init has not run.
     */
    static String a() {
        return Settings.Secure.getString(g.context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + Build.MODEL + "|" + g.context.getPackageName();
    }
}
