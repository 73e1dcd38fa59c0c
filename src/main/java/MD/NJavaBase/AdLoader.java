/*
 * Wraps one IAd in a state machine (None, Loading, Ready, Showing) that AdMgr drives. reLoad
 * starts a load only from None and, if the ad is not yet initialized, polls every 5 s until it is.
 * doLoad keeps load starts at least 20 s apart, then doLoad2 asks the ad to reload. Ad callback
 * codes are posted to the UI thread: 0 marks Ready, 2 records a reward, 3 (close) returns to None
 * and reports through the ICallback whether a reward was earned, and any other code returns to
 * None.
 */
package MD.NJavaBase;

import android.app.Activity;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class AdLoader implements ILoader
{
    /**
     * Log tag, replaced by the constructor argument.
     */
    String Tag="VideoAdLoader";
    IAd                                           m_ad;
    ICallback                                     m_callback;
    /**
     * None is the only state reLoad accepts, and show acts only on Ready.
     */
    AdState                                       m_State   = AdState.None;
    
    String EvtName;
    /**
     * Channel of the last show call, used in the reward tracking event name.
     */
    int                                           m_channel  = 0;
    /**
     * Set by callback code 2 during a show and consumed on close (code 3) to choose result 0
     * (rewarded) or 1 (not rewarded).
     */
    boolean                                       m_NeedReward=false;
    
    /**
     * Start time in ms of the last load; doLoad uses it for the 20 s spacing, and AdMgr uses it to
     * decide whether a Loading loader still counts as running.
     */
    long                                          m_lastTime = 0;
    public AdLoader(IAd ad,String tag,String evtname)
    {
        m_ad = ad;
        Tag=tag;
        EvtName=evtname;
    }


    public int getPriority()
    {
        return m_ad.getPriority();
    }


    public IAd getAD()
    {
        return m_ad;
    }


    public AdState getState()
    {
        return m_State;
    }


    /**
     * Only a Ready loader is checked; if the ad reports itself invalidated, the loader drops to
     * None so autoStartLoader can pick it up again.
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
     * The reward flag is cleared so a reward from an earlier show cannot carry over into this one.
     */
    public void show(int channel)
    {
        if(m_State!=AdState.Ready)
            return;
        
        m_State=AdState.Showing;
        m_channel=channel;
        m_NeedReward=false;
        
        m_ad.show();
    }


    public void reLoad(ICallback callback)
    {
        if (m_State != AdState.None)
        {
            Log.d(Tag,"skip reload video!");
            return;
        }
        
        // Setting Loading before any wait makes repeated reLoad calls skip while this load is
        // pending.
        m_State = AdState.Loading;
        m_callback=callback;
        if(m_ad.isInitialized())
        {
            doLoad();
        }else
        {
            // The ad is not initialized yet: a new Timer ticks every 5 s, and each tick posts an
            // initialization check to the UI thread.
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
    
    /**
     * Example: last start at t=0 and a call at t=5000 gives dltT=20000-5000=15000, so the load is
     * deferred 15 s; a call at t=19500 gives dltT=500 and loads at once. On the first call
     * m_lastTime is 0, so dltT is far below zero and the load is immediate.
     */
    void doLoad()
    {
        long currT= System.currentTimeMillis();
        long dltT=20*1000-(currT-m_lastTime);
        if(dltT>1*1000)
        {
            Timer timer = new Timer();
            class overTimeTask extends TimerTask
            {
                public void run()
                {
                    class reloadRunnable implements Runnable
                    {
                        public void run()
                        {
                            // The timestamp is taken when the deferred load actually starts, not
                            // when it was scheduled.
                            m_lastTime= System.currentTimeMillis();
                            doLoad2();
                        }
                    }
                    Activity act = NJavaBase.getActivity();
                    act.runOnUiThread(new reloadRunnable());
                    cancel();
                    timer.cancel();
                }
            }
            timer.schedule(new overTimeTask(),dltT);
        }else
        {
            m_lastTime=currT;
            doLoad2();
        }
    }
    void doLoad2()
    {
        // Stays null when the ad needs no overtime check, and the callback then has no timer to
        // cancel.
        Timer overtime=null;
        if(m_ad.needCheckLoadOvertime())
        {
            overtime=new Timer();
            class overTimeTask extends TimerTask
            {
                Timer m_timer;
                public overTimeTask(Timer timer)
                {
                    m_timer=timer;
                }
                public void run()
                {
                    class reloadRunnable implements Runnable
                    {
                        public void run()
                        {
                            Log.d(Tag,"load overtime!");
                            // With no callback after 60 s, the loader returns to None so it can be
                            // retried; a callback that arrives later still updates the state as
                            // usual.
                            m_State = AdState.None;
                        }
                    }
                    Activity act = NJavaBase.getActivity();
                    act.runOnUiThread(new reloadRunnable());
                    cancel();
                    m_timer.cancel();
                }
            }
            overtime.schedule(new overTimeTask(overtime), 60 * 1000);
        }
        Log.d(Tag,String.format("Start loader %s",getAD().adName()));
        class loadAdCallback implements ICallbackLight
        {
            Timer m_overTimer;
            public loadAdCallback(Timer overTimer)
            {
                m_overTimer=overTimer;
            }
            public void reCall(Object result)
            {
                class callbackRunnable implements Runnable
                {
                    public void run()
                    {
                        // The first callback cancels the overtime timer; nulling the field makes
                        // later callbacks skip this step.
                        if(m_overTimer!=null)
                        {
                            m_overTimer.cancel();
                            m_overTimer = null;
                        }
                        
                        // The result must be an Integer: any other type throws ClassCastException,
                        // and null throws NullPointerException.
                        int code=(int)result;
                        if(code==0)
                        {
                            Log.d(Tag,String.format("ad ready %s", getAD().adName()));
                            m_State = AdState.Ready;
                        }else
                        {
                            switch(code)
                            {
                                case 2:
                                {
                                    Log.d(Tag,String.format("ad reward %s", getAD().adName()));
                                    m_NeedReward=true;
                                }
                                break;
                                case 3:
                                {
                                    Log.d(Tag,String.format("ad close %s", getAD().adName()));
                                    m_State = AdState.None;
                                    // Example: with code 2 and then 3 on channel 1, the event
                                    // "<adName>_1" is tracked and reCall(EvtName, 0) is sent; code
                                    // 3 alone sends reCall(EvtName, 1).
                                    if(m_NeedReward)
                                    {
                                        m_NeedReward=false;
                                        NJavaBase.trackEvent(String.format("%s_%d", getAD().adName(),m_channel));
                                        m_callback.reCall(EvtName, 0);
                                    }else {
                                        m_callback.reCall(EvtName, 1);
                                    }
                                }
                                break;
                                default:
                                {
                                    Log.d(Tag,String.format("ad load error %s", getAD().adName()));
                                    m_State = AdState.None;
                                }
                                break;
                            }
                        }
                    }
                }
                
                Activity act = NJavaBase.getActivity();
                act.runOnUiThread(new callbackRunnable());
            }
        }

        m_ad.reloadAd(new loadAdCallback(overtime));
    }
}
