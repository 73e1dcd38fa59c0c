/*
 * Keeps a list of splash loaders, each tagged with the manager's tag plus "Loader" and sharing its
 * event name. show picks one at random among the loaders in state None and passes it the callback
 * stored by go. If none is idle, the callback gets code 2 at once.
 */
package MD.NJavaBase;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

//管理多个开屏广告的调用顺序
public class SplashAdMgr
{	
	static SplashAdMgr m_I = null;
	/**
	 * Lazy singleton with no locking; the first call fixes the tag and the event name.
	 */
	public static SplashAdMgr I(){if(m_I!=null)return m_I;m_I = new SplashAdMgr("SplashAdMgr","ADSplash");return m_I;}

	LoaderList mLoaderList = new LoaderList();
	final String Tag;
	final String EvtName;
	ICallback m_callback;
	public SplashAdMgr(String tag,String event){
		Tag = tag;EvtName = event;
	}
	public void RegAD(ISplashAd ad){
		SplashAdLoader loader = new SplashAdLoader(ad,Tag+"Loader",EvtName);
		mLoaderList.RegAD(loader);
	}
	public void go(ICallback callback){
		m_callback = callback;
	}
	public void show(int channel){
		//挑选空闲的AD
		List<SplashAdLoader> sels = new ArrayList<SplashAdLoader>();
		for(int i=0;i<mLoaderList.size();i++){
			SplashAdLoader loader = (SplashAdLoader)mLoaderList.get(i);
			if( loader.m_State==AdState.None ){
				sels.add(loader);
			}
		}
		if( sels.size() == 0 ){
			Log.d( Tag, "没有找到空闲状态的loader" );
			// go must have been called before show, since this callback, and the one handed to the
			// loader, is the one go stored.
			m_callback.reCall(EvtName, new Integer(2));
			return;
		}
		Log.d( Tag, "Loader开始工作" );
		//随机挑选广告
		sels.get((int)(Math.random()*sels.size())).show(channel,m_callback);
	}
}
