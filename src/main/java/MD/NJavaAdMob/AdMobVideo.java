/*
 * Wraps the rewarded video ad object behind IAd. The constructor reads the ad unit ID from
 * manifest meta-data and registers this object as the listener. reloadAd stores the callback and
 * starts a load for that ID. The listener methods forward events to the stored callback as Integer
 * codes: 0 when loaded, 99 when loading failed, 2 when a reward is given and 3 when closed; the
 * other events are only logged. reloadAd starts a new load on every call, and show() passes
 * straight to the SDK without checking isLoaded().
 */
package MD.NJavaAdMob;

import MD.NJavaBase.IAd;
import MD.NJavaBase.ICallbackLight;
import MD.NJavaBase.NJavaBase;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobVideo implements RewardedVideoAdListener, IAd
{
	private RewardedVideoAd mRewardedVideoAd;
    private final String TAG = "AdMobVideo";
    /**
     * Holds the VIDEO_ID meta-data value, or "" if the package lookup fails; it is fixed once the
     * constructor ends.
     */
    final String adId;
    int m_priority;
    
    public AdMobVideo(int priority)
    { 	
    	m_priority = priority;
    	Activity context = NJavaBase.getActivity();
        String videoId = "";
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            videoId = info.metaData.getString("com.google.android.gms.ads.VIDEO_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        adId = videoId;
        
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // Registering this object routes every rewarded video event to the listener methods below.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }
    
    @Override
    public boolean isInitialized()
    {
        return AdMob.isInited();
    }

    @Override
    public boolean isInvalidated()
    {
        return !mRewardedVideoAd.isLoaded();
    }
    
    /**
     * Replaced on each reloadAd, so each listener method reports to the callback stored by the
     * latest call.
     */
    ICallbackLight m_callBack;

    public void reloadAd(ICallbackLight reCall)
    {
        Log.d(TAG, "reloadAd");
        m_callBack = reCall;
        
        final AdRequest req = new AdRequest.Builder().build();
        
        if (req.isTestDevice(NJavaBase.getActivity()))
            Log.d(TAG, "isTestDevice");
        mRewardedVideoAd.loadAd(adId, req);
  }

    @Override
    public void show()
    {
        // Nothing is sent through the callback here when no ad is loaded.
        mRewardedVideoAd.show();
    }

    @Override
    public int getPriority()
    {
        return m_priority;
    }

    @Override
    public void onRewarded(RewardItem rewardItem)
    {
    	Log.d(TAG, "onRewarded id:" + Thread.currentThread().getId());
        // Code 2 reports the reward, separately from code 3, which is sent when the ad closes.
        m_callBack.reCall(new Integer(2));
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
    	Log.d(TAG, "onRewardedVideoAdClosed id:" + Thread.currentThread().getId());
        m_callBack.reCall(new Integer(3));
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
    	// Unlike the other listener methods this one logs nothing, and errorCode is not passed on.
    	m_callBack.reCall(new Integer(99));
    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
    	Log.d(TAG, "onRewardedVideoAdLeftApplication id:" + Thread.currentThread().getId());
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
    	Log.d(TAG, "onRewardedVideoAdLoaded id:" + Thread.currentThread().getId());
        m_callBack.reCall(new Integer(0));
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
    	Log.d(TAG, "onRewardedVideoAdOpened id:" + Thread.currentThread().getId());
    }

    @Override
    public void onRewardedVideoCompleted()
    {
    	Log.d(TAG, "onRewardedVideoCompleted id:" + Thread.currentThread().getId());
    }

    @Override
    public void onRewardedVideoStarted()
    {
    	Log.d(TAG, "onRewardedVideoStarted id:" + Thread.currentThread().getId());
    }
    
    enum VadState
    {
        None,
        Showing
    }

	@Override
	public String adName() {
		return "AdMobVideo";
	}

	@Override
	public boolean needCheckLoadOvertime() {
		return false;
	}
}
