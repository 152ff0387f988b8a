package com.gardevia.android;

public class GardeviaGA extends g {
    /**
     * Returns an empty string if deriving the id throws, which setAccount may then reject.
     */
    public static String getDeviceID() {
        String uuid = "";
        try {
            String deviceIDSrc = s.k(t.a());
            uuid = s.a(deviceIDSrc, "YOUR_DEVICE_ID_KEY");
        } catch (Exception e) {
        }

        return uuid;
    }

    @Override
    final String b() {
        return Constants.SDK_CHANNEL;
    }
}
