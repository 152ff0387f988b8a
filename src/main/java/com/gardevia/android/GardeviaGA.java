/*
 * Adds a device-ID helper to GardeviaCore and reports the SDK channel constant.
 */
package com.gardevia.android;

public class GardeviaGA extends GardeviaCore {
    /**
     * Passes DeviceIdentity.source() through Digests.sha256 and then Digests.hmacSha256 with a
     * fixed key; any exception yields an empty string.
     */
    public static String getDeviceID() {
        String uuid = "";
        try {
            String deviceIDSrc = Digests.sha256(DeviceIdentity.source());
            uuid = Digests.hmacSha256(deviceIDSrc, "YOUR_DEVICE_ID_KEY");
        } catch (Exception e) {
        }

        return uuid;
    }

    @Override
    final String sdkChannel() {
        return Constants.SDK_CHANNEL;
    }
}
