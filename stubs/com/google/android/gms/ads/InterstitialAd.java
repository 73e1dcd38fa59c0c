// Stand-in for the Google Mobile Ads SDK's interstitial: a load with an empty or missing ad unit
// id fails, any other load succeeds; a show plays the ad through at once. Every answer is posted
// to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mListener = new AdListener() {};
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mMain.post(() -> {
            // A missing ad unit id fails through the listener here; the SDK throws
            // IllegalStateException from loadAd instead.
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            mLoaded = true;
            mListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mMain.post(() -> mListener.onAdOpened());
        mMain.post(() -> mListener.onAdClosed());
    }
}
