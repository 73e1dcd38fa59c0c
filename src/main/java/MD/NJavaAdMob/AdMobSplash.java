/*
 * Wraps one AdMob interstitial as a splash ad that shows itself as soon as it loads. The listener
 * set up in the constructor reports every event through the callback that show stores, and show
 * then starts the load. Priority comes from the constructor argument, and initialization comes
 * from AdMob's shared state.
 */
package MD.NJavaAdMob;

import MD.NJavaBase.ICallbackLight;
import MD.NJavaBase.ISplashAd;
import MD.NJavaBase.NJavaBase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Splash slot for SplashAdMgr: an interstitial that is shown as soon as it has loaded. Callback
 * codes: 0 loaded (and shown), 3 closed, 99 load failed.
 */
public class AdMobSplash implements ISplashAd
{
    private InterstitialAd mInterstitialAd;
    private int mPriority = 0;
    ICallbackLight m_reCall;

    public AdMobSplash(int priority)
    {
        mPriority = priority;
        mInterstitialAd = new InterstitialAd(NJavaBase.getActivity());
        mInterstitialAd.setAdUnitId(AdMob.getMetaData("com.google.android.gms.ads.SPLASH_ID"));
        mInterstitialAd.setAdListener(new AdListener()
        {
            public void onAdLoaded()
            {
                m_reCall.reCall(new Integer(0));
                mInterstitialAd.show();
            }

            public void onAdClosed()
            {
                m_reCall.reCall(new Integer(3));
            }

            public void onAdFailedToLoad(int errorCode)
            {
                m_reCall.reCall(new Integer(99));
            }
        });
    }

    @Override
    public void show(ICallbackLight reCall)
    {
        // This must be set before loadAd, because every listener event reports through m_reCall.
        // Each show replaces the callback, so only the latest caller hears the result.
        m_reCall = reCall;
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean isInitialized()
    {
        return AdMob.isInited();
    }

    @Override
    public String adName() {
        return "AdMobSplash";
    }

    @Override
    public int getPriority()
    {
        return mPriority;
    }
}
