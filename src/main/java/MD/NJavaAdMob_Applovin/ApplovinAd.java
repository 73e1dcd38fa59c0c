/*
 * Starts the AppLovin SDK for the NJavaBase activity, then sets both the consent flag and the
 * age-restriction flag to true. The SDK key is read from manifest meta-data only so that it can be
 * logged; initializeSdk is given just the activity.
 */
package MD.NJavaAdMob_Applovin;

import MD.NJavaBase.NJavaBase;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

public class ApplovinAd {
	static final String Tag = "ApplovinAd";
	public static void go() {
		String applovinKey;
		Activity activity = NJavaBase.getActivity();
		applovinKey = "";
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// applovinKey stays "" if the package lookup fails.
			applovinKey = ai.metaData.getString("applovin.sdk.key");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
		Log.d(Tag, "init:" + applovinKey);
		AppLovinSdk.initializeSdk(activity);
		Log.d(Tag, "initializeSdk");
        
        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, activity);
		Log.d(Tag, "setIsAgeRestrictedUser");
	}
}
