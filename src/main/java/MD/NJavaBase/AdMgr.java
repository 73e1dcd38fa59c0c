/*
 * Coordinates a list of AdLoaders. RegAD wraps each IAd in a loader, and go stores the result
 * callback, then tries to start one idle loader immediately and again every second on the UI
 * thread. No new load starts while two loads begun within the last 20 s are still running. show
 * picks a Ready loader, or reports result 2 to the callback when none is usable; the reward and
 * close results come later from the loader itself. go must run before show, because show uses the
 * callback that go stores.
 */
package MD.NJavaBase;

import android.app.Activity;
import android.util.Log;

public class AdMgr
{
    final String Tag;
    final String EvtName;
    ICallback    m_callback;
    /**
     * Only loads started less than 20 s ago count toward this cap, so a stuck Loading loader stops
     * blocking new starts after that time.
     */
    final int    MAX_RUNING = 2;
    LoaderList   mLoaderList = new LoaderList();
    public AdMgr(String tag,String evtName)
    {
        Tag=tag;
        EvtName=evtName;
    }


    public void RegAD(IAd ad)
    {
        AdLoader loader=new AdLoader(ad,Tag+"Loader",EvtName);
        mLoaderList.RegAD(loader);
    }

    public void go(ICallback callback)
    {
        // The same callback is handed to every loader that is started.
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
        // Each 1 s tick starts at most one loader.
        timer.schedule(new overTimeTask(), 1000, 1000);
    }
    
    public void show(int channel)
    {
        AdLoader loader = (AdLoader) mLoaderList.getLoader(AdState.Ready);
        if (loader == null)
        {
            String trackName = "ShowAd_None";
            Log.d(Tag, trackName);
            NJavaBase.trackEvent(trackName);
            // Result 2 tells the caller that no ad could be shown.
            m_callback.reCall(EvtName, new Integer(2));
            return;
        }

        // An invalidated loader is moved back to None, which makes it a candidate for reloading on
        // the next tick.
        if (loader.isInvalidated())
        {
            String trackName = "ShowAd_None2";
            Log.d(Tag, trackName);
            NJavaBase.trackEvent(trackName);
            m_callback.reCall(EvtName, new Integer(2));
            return;
        }

        // Example: ad name "X" and channel 3 give "ShowAd_X3".
        String trackName = String.format("ShowAd_%s%d", loader.getAD().adName(), channel);

        Log.d(Tag, trackName);
        NJavaBase.trackEvent(trackName);

        loader.show(channel);
    }
    
    /**
     * Example: two loaders Loading since 5 s and 10 s ago give count 2, so it returns; if one of
     * them started 25 s ago, count is 1 and an idle loader is started.
     */
    void autoStartLoader()
    {
        long currT= System.currentTimeMillis();
        int count = 0;
        for (int i = 0; i < mLoaderList.size(); i++)
        {
            AdLoader ld = (AdLoader) mLoaderList.get(i);
            if (ld.getState() == AdState.Loading &&
                (currT - ld.getStartLoadTime()) < 20 * 1000)
            {
                count++;
            }

        }
        if (count >= MAX_RUNING)
        {
            Log.d(Tag,"加载中的Loader达到上限");
            return;
        }

        AdLoader loader = (AdLoader) mLoaderList.getLoader(AdState.None);
        if (loader == null)
        {
            Log.d(Tag,"没有找到空闲状态的loader");
            return;
        }

        int idx = mLoaderList.getLoaderIdx(loader);
        mLoaderList.moveIdx(idx);

        Log.d(Tag,"启动loader");
        // The chosen loader is in None, so reLoad proceeds instead of skipping.
        loader.reLoad(m_callback);
    }


}
