// Stand-in for the Google Mobile Ads SDK's rewarded video: a load with an empty or missing ad unit
// id fails, any other load succeeds; a show plays the video through at once (opened, started,
// completed, rewarded, closed). Every answer is posted to the main looper.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mMain.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            mLoaded = true;
            mListener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * onRewardedVideoAdLeftApplication is never sent here; the SDK sends it when a click on the ad
     * leaves the app.
     */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mMain.post(() -> mListener.onRewardedVideoAdOpened());
        mMain.post(() -> mListener.onRewardedVideoStarted());
        mMain.post(() -> mListener.onRewardedVideoCompleted());
        mMain.post(() -> mListener.onRewarded(new RewardItem()));
        mMain.post(() -> mListener.onRewardedVideoAdClosed());
    }
}
