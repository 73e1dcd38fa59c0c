/*
 * Waits up to 15 s for the AdMob interstitial to be ready. It then checks that showing the ad
 * answers 1 on close, and that a second show, while no ad is ready, answers 2.
 */
package MD.NJavaBase;

import org.cocos2dx.javascript.CCNative;
import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    @Test
    public void interstitialAnswersOneOnCloseThenTwoWhileNoneIsReady() {
        TestHost.start();
        TestHost.await(() -> InterstitialAdMgr.I().mLoaderList.getLoaderCount(AdState.Ready) == 1, 15000);
        CCNative.showInterstitialAd(1);
        TestHost.awaitScript("AppDelegate.onAdResult('ADInterstitial',1);");
        CCNative.showInterstitialAd(1);
        TestHost.awaitScript("AppDelegate.onAdResult('ADInterstitial',2);");
    }
}
