/*
 * Runs the real banner path through the script bridge. showBanner answers false before the AdMob
 * banner has loaded and true after, placing the view at the bottom centre of the content view.
 * Hiding detaches the view and leads to a reload.
 */
package MD.NJavaBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.CCNative;
import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void bannerShowsAtTheBottomOnceLoadedAndReloadsWhenHidden() {
        AppActivity activity = TestHost.start();
        CCNative.showBanner(1);
        TestHost.awaitScript("AppDelegate.showBannerResult(false);");

        // The dispatcher holds the single AdMob banner loader that AppActivity registered.
        BannerLoader loader = (BannerLoader) BannerDispatcher.I().mLoaderList.get(0);
        TestHost.await(() -> loader.getState() == AdState.Ready, 15000);
        CCNative.showBanner(1);
        TestHost.awaitScript("AppDelegate.showBannerResult(true);");
        View view = loader.getAD().getView();
        assertEquals(activity.findViewById(android.R.id.content), view.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);

        CCNative.hideBanner();
        TestHost.runFor(100);
        assertNull(view.getParent());
        // Every reload makes a new AdView, so Ready with a different view shows that the reload
        // finished.
        TestHost.await(() -> loader.getState() == AdState.Ready && loader.getAD().getView() != view, 5000);
    }
}
