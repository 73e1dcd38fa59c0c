// Stand-in for the Google Mobile Ads SDK entry point: initialization answers on the main looper,
// the request configuration is kept, and one rewarded video instance is shared.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RequestConfiguration sConfiguration = new RequestConfiguration.Builder().build();
    private static RewardedVideoAd sRewardedVideoAd;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return sConfiguration;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null) {
            sRewardedVideoAd = new RewardedVideoAd();
        }
        return sRewardedVideoAd;
    }
}
