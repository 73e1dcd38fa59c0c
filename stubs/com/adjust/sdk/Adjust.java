// Stand-in for the Adjust SDK: it keeps the configuration and the session state, and answers a
// tracked event on the main looper, through the success listener when the SDK was created with an
// app token and the event has a token, else through the failure listener.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

public class Adjust {
    private static AdjustConfig sConfig;
    private static boolean sSessionActive;

    public static void onCreate(AdjustConfig config) {
        sConfig = config;
    }

    public static void onResume() {
        sSessionActive = true;
    }

    public static void onPause() {
        sSessionActive = false;
    }

    /** Whether the app is between onResume and onPause. */
    public static boolean isSessionActive() {
        return sSessionActive;
    }

    public static void trackEvent(AdjustEvent event) {
        final AdjustConfig config = sConfig;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || config.appToken == null || config.appToken.isEmpty()) {
                fail(config, new AdjustEventFailure(event, "SDK not created with an app token"));
            } else if (event.eventToken == null || event.eventToken.isEmpty()) {
                fail(config, new AdjustEventFailure(event, "event has no token"));
            } else if (config.onEventTrackingSucceededListener != null) {
                // Success is reported at once without any network request, unlike the real SDK,
                // which reports once its server answers.
                config.onEventTrackingSucceededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event, "tracked"));
            }
        });
    }

    private static void fail(AdjustConfig config, AdjustEventFailure failure) {
        if (config != null && config.onEventTrackingFailedListener != null) {
            config.onEventTrackingFailedListener.onFinishedEventTrackingFailed(failure);
        }
    }
}
