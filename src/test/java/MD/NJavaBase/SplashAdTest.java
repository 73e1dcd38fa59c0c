/*
 * Asks for a splash through the script bridge. The AdMob splash loads, shows itself and answers 1
 * to the script on close.
 */
package MD.NJavaBase;

import org.cocos2dx.javascript.CCNative;
import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @Test
    public void splashLoadsShowsAndAnswersOneOnClose() {
        TestHost.start();
        CCNative.showSplashAd("1");
        TestHost.awaitScript("AppDelegate.onAdResult('ADSplash',1);");
    }
}
