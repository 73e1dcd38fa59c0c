/*
 * Wraps one interstitial ad behind the IAd interface. The constructor reads the ad unit ID from
 * manifest meta-data and attaches a listener. reloadAd stores the caller's callback and starts a
 * load. The listener then reports through that callback as an Integer code: 0 when loaded, 99 when
 * loading failed and 3 when closed. show() sends 2 when it finds no loaded ad. m_Loading stops a
 * second reloadAd from starting while a load is pending.
 */
package MD.NJavaAdMob;

import MD.NJavaBase.IAd;
import MD.NJavaBase.ICallbackLight;
import MD.NJavaBase.NJavaBase;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial implements IAd
{
    static String Tag = "AdMobInterstitial";
    private InterstitialAd mInterstitialAd;
    private int mPriority = 0;
    /**
     * Set by reloadAd and cleared by either load outcome, so a failed load lets the next reloadAd
     * try again.
     */
    boolean m_Loading = false;
    /**
     * The listener and show() both report to whichever callback the last accepted reloadAd stored.
     */
    ICallbackLight m_reCall;
    
    public AdMobInterstitial(int priority)
    {
        mPriority = priority;
        
        String adId = null;
        
        Activity context = NJavaBase.getActivity();
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            adId = info.metaData.getString("com.google.android.gms.ads.INTERSTITIAL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            // The ad unit ID becomes an empty string when the package lookup fails.
            adId = "";
            e.printStackTrace();
        }
        
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(adId);
        
        mInterstitialAd.setAdListener(new AdListener()
        {
            public void onAdClosed()
            {
                m_reCall.reCall(new Integer(3));
            }

            public void onAdFailedToLoad(int errorCode)
            {
            	m_Loading = false;
                m_reCall.reCall(new Integer(99));
            }
            
            public void onAdLeftApplication()
            {
            }
            
            public void onAdOpened()
            {
            }
            
            public void onAdLoaded()
            {
            	m_Loading = false;
                m_reCall.reCall(new Integer(0));
                
            }
            
            public void onAdClicked() {
            }
            
            
        });

    }

    @Override
    public boolean isInitialized()
    {
        return AdMob.isInited();
    }

    @Override
    public boolean isInvalidated()
    {
        // Returns true whenever no ad is loaded, including while a load is still running.
        return !mInterstitialAd.isLoaded();
    }

    @Override
    public void reloadAd(ICallbackLight reCall)
    {
    	// A call made while loading is ignored and its callback is not stored, so the result goes
    	// only to the callback that started the load.
    	if (m_Loading)
    		return;
    	m_Loading = true;
    	
        m_reCall = reCall;
        
        final AdRequest req = new AdRequest.Builder().build();
        if (req.isTestDevice(NJavaBase.getActivity()))
            Log.d(Tag, "isTestDevice");
        mInterstitialAd.loadAd(req);
    }

    @Override
    public void show()
    {
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        else
        {
            // Code 2 tells the caller that nothing was shown because no ad was loaded.
            m_reCall.reCall(new Integer(2));
            Log.d(Tag, "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    public int getPriority()
    {
        return mPriority;
    }

	@Override
	public String adName() {
		return "AdMobInterstitial";
	}

	@Override
	public boolean needCheckLoadOvertime() {
		return false;
	}
}
