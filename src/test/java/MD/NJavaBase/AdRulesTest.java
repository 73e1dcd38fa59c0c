/*
 * Tests AdLoader, AdMgr, SplashAdMgr, Banner and the loaders' init polling with a fake ad whose
 * load and show results the test fires by hand through its stored callback. Script results are
 * recorded in results as "msg details" strings. Tracked events are recorded in tracked as name
 * plus parameter map. Before each test, go installs a fresh activity and that tracker into
 * NJavaBase.
 */
package MD.NJavaBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loaders' and managers' rules, with ads that answer when the test says so. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    final List<String> results = new ArrayList<>();
    final List<String> tracked = new ArrayList<>();
    /**
     * For example, msg EVT with details 0 is recorded as "EVT 0", the form the assertions compare.
     */
    final ICallback recorder = (msg, details) -> results.add(msg + " " + details);
    Activity activity;

    /**
     * One fake stands in for a video, splash or banner ad. answer keeps the last callback passed
     * to show or reloadAd, and loads counts those calls. The test sets view, invalid and
     * initialized directly.
     */
    static class Ad implements IAd, ISplashAd, IBanner {
        ICallbackLight answer;
        View view;
        boolean invalid;
        boolean initialized = true;
        int loads;

        public void show() {
        }

        public void show(ICallbackLight reCall) {
            answer = reCall;
            loads++;
        }

        public boolean isInitialized() {
            return initialized;
        }

        public void reloadAd(ICallbackLight reCall) {
            answer = reCall;
            loads++;
        }

        public String adName() {
            return "Fake";
        }

        public int getPriority() {
            return 0;
        }

        public boolean needCheckLoadOvertime() {
            return false;
        }

        public boolean isInvalidated() {
            return invalid;
        }

        public View getView() {
            return view;
        }
    }

    @Before
    public void go() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NJavaBase.Go(new IBaseFuncs() {
            public Activity getActivity() {
                return activity;
            }

            public void trackEvent(String evtName, Map<String, Object> evtParams) {
                tracked.add(evtName + evtParams);
            }
        });
    }

    /**
     * Drives a new loader to Ready: reLoad makes the fake load, and answering 0 reports a finished
     * load.
     */
    AdLoader readyLoader(Ad ad) {
        AdLoader loader = new AdLoader(ad, "T", "EVT");
        loader.reLoad(recorder);
        ad.answer.reCall(0);
        assertEquals(AdState.Ready, loader.getState());
        return loader;
    }

    @Test
    public void loaderAnswersZeroAfterARewardAndOneForACloseAlone() {
        Ad ad = new Ad();
        AdLoader loader = readyLoader(ad);
        // Showing with 4 records the tracked event Fake_4. Answering 2 and then 3 leaves the
        // loader None and reports 0; a close alone, below, reports 1.
        loader.show(4);
        assertEquals(AdState.Showing, loader.getState());
        ad.answer.reCall(2);
        ad.answer.reCall(3);
        assertEquals(AdState.None, loader.getState());
        assertTrue(tracked.contains("Fake_4{}"));

        Ad other = new Ad();
        AdLoader unrewarded = readyLoader(other);
        unrewarded.show(1);
        other.answer.reCall(3);
        assertEquals(List.of("EVT 0", "EVT 1"), results);
    }

    @Test
    public void loadErrorReturnsTheLoaderToNone() {
        Ad ad = new Ad();
        AdLoader loader = new AdLoader(ad, "T", "EVT");
        loader.reLoad(recorder);
        assertEquals(AdState.Loading, loader.getState());
        // A load failure, 99, returns the loader to None without sending any result to the script.
        ad.answer.reCall(99);
        assertEquals(AdState.None, loader.getState());
        assertTrue(results.isEmpty());
    }

    @Test
    public void managerAnswersTwoWhenNoAdIsReadyOrTheReadyOneIsInvalid() {
        Ad ad = new Ad();
        AdMgr mgr = new AdMgr("T", "EVT");
        mgr.RegAD(ad);
        mgr.go(recorder);
        // No ad has loaded yet, so this show answers 2. The ad then loads while invalid, so the
        // next show also answers 2 and the loader goes back to None.
        mgr.show(1);
        ad.invalid = true;
        ad.answer.reCall(0);
        mgr.show(1);
        assertEquals(List.of("EVT 2", "EVT 2"), results);
        assertEquals(1, mgr.mLoaderList.getLoaderCount(AdState.None));
    }

    @Test
    public void splashAnswersTwoWhenNoneIsFreeAndWhenTheLoadFails() {
        Ad ad = new Ad();
        SplashAdMgr mgr = new SplashAdMgr("T", "EVT");
        mgr.RegAD(ad);
        mgr.go(recorder);
        // The first show takes the only loader, so the second show answers 2 at once. The load
        // failure then answers 2 and frees the loader.
        mgr.show(1);
        mgr.show(1);
        ad.answer.reCall(99);
        assertEquals(List.of("EVT 2", "EVT 2"), results);
        assertEquals(1, mgr.mLoaderList.getLoaderCount(AdState.None));
    }

    @Test
    public void bannerShowsOnlyALoadedViewAndTracksNewOrOld() {
        Ad ad = new Ad();
        BannerDispatcher.I().RegAD(ad);
        Banner banner = new Banner(new FrameLayout.LayoutParams(100, 40));
        // Before a view exists, show fails. Later the first show tracks v=new, and showing the
        // same view again after hide detached it tracks v=old.
        assertFalse(banner.show(1));
        ad.view = new View(activity);
        assertTrue(banner.show(2));
        banner.hide();
        assertEquals(null, ad.view.getParent());
        assertTrue(banner.show(2));
        assertEquals(List.of("ad_banner_2{v=new}", "ad_banner_2{v=old}"), tracked);
    }

    @Test
    public void initPollsPostedWhileTheUiThreadIsBusyLoadOnce() throws InterruptedException {
        Ad video = new Ad(), splash = new Ad(), banner = new Ad();
        video.initialized = splash.initialized = banner.initialized = false;
        new AdLoader(video, "T", "EVT").reLoad(recorder);
        new SplashAdLoader(splash, "T", "EVT").show(1, recorder);
        new BannerLoader(banner).reLoad(recorder);
        // Sleeping without idling the main looper lets posted init checks pile up for over 10 s.
        // After the fakes report initialized, one idle runs them all, and each fake must still
        // have loaded only once.
        Thread.sleep(10500);
        video.initialized = splash.initialized = banner.initialized = true;
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20500); // a second video load would wait out the 20 s spacing
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 1, 1), List.of(video.loads, splash.loads, banner.loads));
    }
}
