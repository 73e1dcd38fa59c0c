/*
 * The banner counterpart of AdLoader, a state machine None → Loading → Ready driven by
 * BannerDispatcher. reLoad starts only from None, polls every 5 s until the ad is initialized,
 * then records the start time and calls reloadAd. It has no 20 s spacing and no 60 s overtime.
 * Callback code 0 marks the loader Ready and any other code returns it to None. Banner.hide calls
 * SetInvalidated so a displayed banner is reloaded.
 */
package MD.NJavaBase;

import android.app.Activity;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class BannerLoader implements ILoader
{
    final String Tag="BannerLoader";
    IBanner                                           m_ad;

    ICallback                                         m_callback;
    AdState m_State    = AdState.None;
    /**
     * Start time of the last load, read by BannerDispatcher to apply its 20 s running window.
     */
    long    m_lastTime = 0;
    public BannerLoader(IBanner ad)
    {
        m_ad = ad;
    }
    public int getPriority()
    {
        return m_ad.getPriority();
    }
    public IBanner getAD()
    {
        return m_ad;
    }
    public AdState getState()
    {
        return m_State;
    }
    /**
     * Only a Ready loader is checked; an invalidated ad drops the loader back to None.
     */
    public boolean isInvalidated()
    {
        if(m_State!=AdState.Ready)
            return false;
        boolean invalidated = m_ad.isInvalidated();
        if(invalidated)
        {
            m_State = AdState.None;
        }
        return invalidated;
    }
    /**
     * Sets the loader to None without asking the ad; Banner.hide uses this after a banner has been
     * displayed.
     */
    public void SetInvalidated()
    {
        m_State = AdState.None;
    }
    public void reLoad(ICallback callback)
    {
        if (m_State != AdState.None)
        {
            Log.d(Tag,"skip reload video!");
            return;
        }
        // Loading is set before any wait, so repeated calls skip while this load is pending.
        m_State = AdState.Loading;
        m_callback=callback;
        if(m_ad.isInitialized())
        {
            doLoad();
        }else
        {
            // The ad is not initialized yet: a Timer polls every 5 s and posts each check to the
            // UI thread.
            Timer timer=new Timer();
            class task extends TimerTask
            {
                Timer m_timer;
                public task(Timer timer)
                {
                    m_timer=timer;
                }
                public void run()
                {
                    class reloadRunnable implements Runnable
                    {
                        public void run()
                        {
                            // cancel() is the task's: only the first run posted loads.
                            if(m_ad.isInitialized() && cancel())
                            {
                                // Cancelling the Timer as well as the task ends the timer's
                                // thread.
                                m_timer.cancel();
                                doLoad();
                            }
                        }
                    }
                    Activity act = NJavaBase.getActivity();
                    act.runOnUiThread(new reloadRunnable());
                }
            }
            timer.schedule(new task(timer),5*1000,5*1000);
        }
    }
    public long getStartLoadTime()
    {
        return m_lastTime;
    }
    void doLoad()
    {
        // The load starts at once, with no spacing from the previous one.
        m_lastTime= System.currentTimeMillis();
        doLoad2();
    }
    void doLoad2()
    {
        Log.d(Tag,String.format("Start loader %s",getAD().adName()));
        class loadAdCallback implements ICallbackLight
        {
            public void reCall(Object result)
            {
                class callbackRunnable implements Runnable
                {
                    public void run()
                    {
                        // The result must be an Integer, and the callback is posted to the UI
                        // thread before the state changes.
                        int code=(int)result;
                        if(code==0)
                        {
                            Log.d(Tag,String.format("ad ready %s", getAD().adName()));
                            m_State = AdState.Ready;
                        }else
                        {
                            // Any nonzero code counts as a failure and returns the loader to None
                            // for a retry.
                            Log.d(Tag,String.format("ad load error %s", getAD().adName()));
                            m_State = AdState.None;
                        }
                    }
                }
                
                Activity act = NJavaBase.getActivity();
                act.runOnUiThread(new callbackRunnable());
            }
        }
    
        // Without an overtime timer, a load that never calls back stays Loading; after 20 s it
        // only stops counting toward the dispatcher's running cap.
        m_ad.reloadAd(new loadAdCallback());
    }
}
