/*
 * A single lazily created instance that owns the banner loaders. go does nothing when no banner is
 * registered; otherwise it starts a load and retries every second on the UI thread, with a cap of
 * two loads begun within the last 20 s. GetActiveBanner returns a random loader whose ad currently
 * supplies a view, whatever the loader's state, and Banner uses it to pick what to display.
 */
package MD.NJavaBase;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BannerDispatcher
{
    final String Tag="BannerDispatcher";
    static BannerDispatcher m_I;
    ICallback               m_callback;
    final int MAX_RUNING = 2;
    LoaderList mLoaderList = new LoaderList();
    public static BannerDispatcher I()
    {
        // The instance is created on the first call and reused afterward.
        if(m_I!=null)
            return m_I;
        m_I=new BannerDispatcher();
        return m_I;
    }
    public void RegAD(IBanner ad)
    {
        BannerLoader loader=new BannerLoader(ad);
        mLoaderList.RegAD(loader);
    }

    public void go(ICallback callback)
    {
        // With no banners registered, the callback is not stored and no timer starts.
        if(mLoaderList.size()<1)
            return;
        m_callback = callback;
        autoStartLoader();
        class overTimeTask extends java.util.TimerTask
        {
            public void run()
            {
                class reloadRunnable implements Runnable
                {
                    public void run()
                    {
                        autoStartLoader();
                    }
                }
                Activity act = NJavaBase.getActivity();
                act.runOnUiThread(new reloadRunnable());
            }
        }
    
        java.util.Timer timer = new java.util.Timer();
        timer.schedule(new overTimeTask(), 1000, 1000);
    }
    void autoStartLoader()
    {
        long currT= System.currentTimeMillis();
        int count = 0;
        for (int i = 0; i < mLoaderList.size(); i++)
        {
            BannerLoader ld = (BannerLoader) mLoaderList.get(i);
            // Loads older than 20 s no longer count toward MAX_RUNING.
            if (ld.getState() == AdState.Loading &&
                    (currT - ld.getStartLoadTime()) < 20 * 1000)
            {
                count++;
            }

        }
        if (count >= MAX_RUNING)
        {
            Log.d(Tag,"count>=MAX_RUNING");
            return;
        }

        BannerLoader loader = (BannerLoader) mLoaderList.getLoader(AdState.None);
        if (loader == null)
        {
            return;
        }

        int idx = mLoaderList.getLoaderIdx(loader);
        mLoaderList.moveIdx(idx);

        Log.d(Tag,"reLoad");
        loader.reLoad(m_callback);
    }
    public BannerLoader GetActiveBanner()
    {
        // Candidates are chosen by whether getView returns non-null, not by m_State.
        List<BannerLoader> result = new ArrayList<>();
        for(int i=0;i<mLoaderList.size();i++) {
            BannerLoader ld = (BannerLoader) mLoaderList.get(i);
            if (ld.getAD().getView()!= null) {
                result.add(ld);
            }
        }
        if(result.size()==0)
        {
            return null;
        }
        // Math.random() is in [0,1), so the truncated index lies in 0..size-1; example: 3
        // candidates and 0.7 give index 2.
        return result.get((int)(Math.random()*result.size()));
    }
}
