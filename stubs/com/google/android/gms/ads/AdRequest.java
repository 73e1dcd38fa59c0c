// Stand-in for the Google Mobile Ads SDK's ad request: a device is a test device when its
// ANDROID_ID is among the configured test device ids.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The raw ANDROID_ID is matched here; the SDK matches a hash of it.
        return MobileAds.getRequestConfiguration().getTestDeviceIds().contains(androidId);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
