// Stand-in for the Google Mobile Ads SDK's banner view: a plain view; a load with an empty or
// missing ad unit id fails, any other load succeeds, answered on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mListener = new AdListener() {};

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A missing size or ad unit id fails through the listener here; the SDK throws
            // IllegalStateException from loadAd instead.
            if (mAdUnitId == null || mAdUnitId.isEmpty() || mAdSize == null) {
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                mListener.onAdLoaded();
            }
        });
    }
}
