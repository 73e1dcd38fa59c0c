/*
 * Checks that launching AppActivity gives NJavaBase that activity. Once AdMob is initialized
 * within 2 s, the video, interstitial and banner loaders must reach Loading.
 */
package MD.NJavaBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import MD.NJavaAdMob.AdMob;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchSetsEveryPartGoing() {
        AppActivity activity = TestHost.start();
        assertSame(activity, NJavaBase.getActivity());
        TestHost.await(AdMob::isInited, 2000);
        // Each manager's loader waits in Loading for the SDK, then loads.
        TestHost.await(() -> VideoAdMgr.I().mLoaderList.getLoaderCount(AdState.Loading)
                + InterstitialAdMgr.I().mLoaderList.getLoaderCount(AdState.Loading)
                + BannerDispatcher.I().mLoaderList.getLoaderCount(AdState.Loading) == 3, 2000);
        // The splash loader stays None because a splash loads only when a show asks for it.
        assertEquals(1, SplashAdMgr.I().mLoaderList.getLoaderCount(AdState.None));
    }
}
