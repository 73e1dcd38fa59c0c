/*
 * Checks that launching the app sets the ad SDKs' consent and test-device settings, and that
 * AdMob's mediation test suite opens once AdMob is initialized.
 */
package MD.NJavaAdMob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSetupTest {
    @Test
    public void startSetsConsentAndStartsTheSdksAndTheSuiteLaunches() {
        AppActivity activity = TestHost.start();
        assertEquals("applovin-sdk-key", AppLovinSdk.getSdkKey());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(activity));
        assertEquals(true, MetaData.getCommitted("gdpr.consent"));
        assertEquals(List.of("33BE2250B43518CCDA7DE426D04EE231", "B3BF42B376D02D56E4AB22369113D5FF"),
                MobileAds.getRequestConfiguration().getTestDeviceIds());
        // LaunchTestSuite runs only after waiting up to 2000 ms for AdMob::isInited, so the suite
        // opens on an initialized SDK.
        TestHost.await(AdMob::isInited, 2000);

        AdMob.LaunchTestSuite();
        // The suite shows up as the next activity the app started, matched by class name.
        assertEquals(MediationTestSuite.ACTIVITY, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
