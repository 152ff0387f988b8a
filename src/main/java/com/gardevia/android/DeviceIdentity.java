package com.gardevia.android;

import android.os.Build;
import android.provider.Settings;

/**
 * Device identity.
 */
class DeviceIdentity {
    /**
     * What identifies this device and app: ANDROID_ID, the model and the package name. Throws when
     * GardeviaGA.init has not run.
     */
    static String source() {
        // If ANDROID_ID is null, string concatenation writes "null" for it and does not throw.
        return Settings.Secure.getString(GardeviaCore.context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + Build.MODEL + "|" + GardeviaCore.context.getPackageName();
    }
}
