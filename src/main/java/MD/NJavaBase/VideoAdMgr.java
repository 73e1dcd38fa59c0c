/*
 * Holds a lazily created AdMgr singleton tagged "VideoAdMgr" with event "ADVideo".
 */
package MD.NJavaBase;

//管理多个视频广告的调用顺序
public class VideoAdMgr
{	
	static AdMgr m_I = null;
	public static AdMgr I(){if(m_I!=null)return m_I;m_I = new AdMgr("VideoAdMgr","ADVideo");return m_I;}
};
