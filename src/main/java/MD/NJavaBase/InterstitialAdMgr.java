/*
 * Creates one shared AdMgr for interstitial ads on the first call and returns that same instance
 * on every later call.
 */
package MD.NJavaBase;

public class InterstitialAdMgr {
    static AdMgr m_I = null;

    static public AdMgr I(){
        if(m_I != null) {
            return m_I;
        }

        m_I = new AdMgr("InterstitialAdMgr", "ADInterstitial");
        return m_I;
    }
}
