/*
 * Waits up to 15 s for the AdMob rewarded video to be ready. It then checks that watching it
 * answers 0, and that a second show, while no video is ready, answers 2.
 */
package MD.NJavaBase;

import org.cocos2dx.javascript.CCNative;
import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    @Test
    public void rewardedVideoAnswersZeroThenTwoWhileNoneIsReady() {
        TestHost.start();
        TestHost.await(() -> VideoAdMgr.I().mLoaderList.getLoaderCount(AdState.Ready) == 1, 15000);
        CCNative.showVideoAd("1");
        TestHost.awaitScript("AppDelegate.onAdResult('ADVideo',0);");
        CCNative.showVideoAd("1");
        TestHost.awaitScript("AppDelegate.onAdResult('ADVideo',2);");
    }
}
