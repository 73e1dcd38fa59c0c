// Stand-in for the AppLovin SDK: initializing marks it started with the app's SDK key, the
// manifest meta-data applovin.sdk.key.
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppLovinSdk {
    private static String sSdkKey;

    public static void initializeSdk(Context context) {
        try {
            sSdkKey = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("applovin.sdk.key");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key the SDK was started with, or null before it started. */
    public static String getSdkKey() {
        return sSdkKey;
    }
}
