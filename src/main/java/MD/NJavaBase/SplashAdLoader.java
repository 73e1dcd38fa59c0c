/*
 * Wraps one splash ad in a small state machine shared between show and the ad's callbacks. show
 * moves the state from None to Loading. It then polls every 100 ms on the UI thread until the ad
 * reports it is initialized, records the start time and asks the ad to show. The ad's integer
 * results are handed back to the UI thread: 0 marks Ready, 2 flags a reward, 3 resets to None and
 * reports either the reward or a failure, and any other value reports an error.
 */
package MD.NJavaBase;

import android.app.Activity;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SplashAdLoader implements ILoader
{
	String Tag = "SplashAdLoader";
	String EvtName ;
	ISplashAd m_ad;
	AdState m_State = AdState.None;
	ICallback m_callback;
	int m_channel = 0;
	boolean m_NeedReward = false;
	long m_lastTime = 0;
	public SplashAdLoader(ISplashAd ad,String tag,String event )
	{
		m_ad = ad;Tag = tag;EvtName = event;
	}
	public int getPriority(){
		return m_ad.getPriority();
	}
	public ISplashAd getAD(){
		return m_ad;
	}
	public AdState getState(){
		return m_State;
	}
	/**
	 * Only a loader in state None starts; a call while it is Loading or Ready is logged and
	 * ignored, and the caller gets no callback for it.
	 */
	public void show(int channel,ICallback callback){
		if(m_State!=AdState.None){
			Log.d(Tag, "skip show Splash!");
			return;
		}
		m_channel = channel;
		m_NeedReward = false;
		m_State = AdState.Loading;
		m_callback = callback;
		//等待广告初始化
		if(m_ad.isInitialized()){
			Log.d(Tag, "doLoad#1!");
			doLoad();
		}
		else{
			Log.d(Tag, "wait##!");
			Timer timer = new Timer();
			class reloadRunnable implements Runnable{
				TimerTask m_task;
				public reloadRunnable(TimerTask task){m_task = task;}
				@Override
				public void run(){
					// Only the first run to cancel the task loads; runs already posted skip.
					if(m_ad.isInitialized() && m_task.cancel()){
						Log.d(Tag, "doLoad#2!");
						// Stopping the timer ends the polling, so doLoad runs once per show even
						// though ticks keep posting runnables until now.
						timer.cancel();
						doLoad();
					}
				}
			}
			class task extends TimerTask
			{
				Timer m_timer;
				public task(Timer timer){m_timer = timer;}
				@Override
				public void run(){
					final Activity activity = NJavaBase.getActivity();
					activity.runOnUiThread( new reloadRunnable(this) );
				}
			}
			// The first check comes after 100 ms and then every 100 ms; each tick only posts to
			// the UI thread, so the check and doLoad both run there.
			timer.schedule(new task(timer), 100, 100);
		}
	}
	public long getStartLoadTime(){
		return m_lastTime;
	}
	void doLoad(){
		// Set only when a load really starts, so getStartLoadTime stays 0 until the first load.
		m_lastTime = System.currentTimeMillis();
		doLoad2();
	}
	void doLoad2(){
		Log.d( Tag, String.format("Start loader %s",getAD().adName()) );
		class loadAdCallback implements ICallbackLight{
			@Override
			public void reCall(final Object result) {
				class callbackRunnable implements Runnable{
					@Override
					public void run(){
						// result must be an Integer; a value of any other type makes this cast
						// throw.
						int val = ((Integer)result).intValue();
						switch( val )
						{
							case 0:
								Log.d( Tag, String.format("ad ready %s",m_ad.adName()) );
								m_State = AdState.Ready;
								break;
							case 2:
								Log.d( Tag, String.format("ad reward %s",m_ad.adName()) );
								m_NeedReward = true;
								break;
							case 3://被关闭 重置状态
								Log.d( Tag, String.format("ad close %s",m_ad.adName()) );
								m_State = AdState.None;
								if( m_NeedReward ){//通知广告奖励
									m_NeedReward=false;
									m_callback.reCall(EvtName,0);
								}else{
									m_callback.reCall(EvtName,1);//通知广告失败
								}
								break;
							// Codes 0 and 2 never reach the callback; only 3 (reports 0 or 1) and
							// unknown codes (report 2) do, and both of these free the loader
							// again.
							default:
								Log.d( Tag, String.format("ad load error %s",m_ad.adName()) );
								m_callback.reCall(EvtName,2);//通知广告失败
								m_State = AdState.None;
								break;
						}
					}
				}
				final Activity activity = NJavaBase.getActivity();
				activity.runOnUiThread( new callbackRunnable() );
			}
		}
		m_ad.show(new loadAdCallback());
	}
};
