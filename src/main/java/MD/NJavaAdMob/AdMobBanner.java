package MD.NJavaAdMob;

import MD.NJavaBase.IBanner;
import MD.NJavaBase.ICallbackLight;
import MD.NJavaBase.NJavaBase;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner slot for BannerDispatcher. Callback codes: 0 loaded, 99 load failed. Each reload makes a
 * new AdView; the last one loaded is the view getView hands out, null before the first load.
 */
public class AdMobBanner implements IBanner
{
    /**
     * Read once, when the slot is built.
     */
    final String adId;
    private int mPriority = 0;
    /**
     * Set only when a load succeeds, so a failed reload keeps the previous view.
     */
    AdView mView;

    public AdMobBanner(int priority)
    {
        mPriority = priority;
        adId = AdMob.getMetaData("com.google.android.gms.ads.BANNER_ID");
    }

    @Override
    public View getView()
    {
        return mView;
    }

    @Override
    public boolean isInitialized()
    {
        return AdMob.isInited();
    }

    @Override
    public boolean isInvalidated()
    {
        // True only until the first successful load.
        return mView == null;
    }

    @Override
    public void reloadAd(final ICallbackLight reCall)
    {
        // Each reload builds its own AdView. One that fails to load is never handed out.
        final AdView adView = new AdView(NJavaBase.getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adId);
        adView.setAdListener(new AdListener()
        {
            public void onAdLoaded()
            {
                mView = adView;
                // Each AdView answers the callback given to the reload that made it.
                reCall.reCall(new Integer(0));
            }

            public void onAdFailedToLoad(int errorCode)
            {
                reCall.reCall(new Integer(99));
            }
        });

        // Observers registered with AdMob may change the builder before the request is built.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdMob.gBannerRequestBuilderSubject.onBuilderCreate(builder);
        adView.loadAd(builder.build());
    }

    @Override
    public int getPriority()
    {
        return mPriority;
    }

    @Override
    public String adName() {
        return "AdMobBanner";
    }

    @Override
    public boolean needCheckLoadOvertime() {
        return false;
    }
}
