/*
 * Starts the Mobile Ads SDK for the activity held by NJavaBase and records when it is ready. Go()
 * reads an optional semicolon-separated list of test device IDs from the manifest meta-data and
 * installs it as the request configuration, then starts initialization. The completion callback
 * sets gInited, which the ad classes read through isInited().
 */
package MD.NJavaAdMob;

import MD.NJavaBase.NJavaBase;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class AdMob {
	public static void Go() {
		Activity activity = NJavaBase.getActivity();
		String[] deviceIds = null;
		try {
			PackageManager packageManager = activity.getPackageManager();
			// Without the GET_META_DATA flag the returned metaData is not populated, so the key
			// check below could not see manifest entries.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// For a value such as "id1;id2" the split yields two IDs; String.split drops trailing
			// empty strings, so "id1;" yields one.
			if (applicationInfo.metaData.containsKey("com.google.android.gms.ads.DeviceIds"))
				deviceIds = applicationInfo.metaData.getString("com.google.android.gms.ads.DeviceIds").split(";");			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the key is absent or the lookup failed, deviceIds stays null and no request
		// configuration is set.
		if (deviceIds != null && deviceIds.length > 0) {
			List<String> testDeviceIds = Arrays.asList(deviceIds);
			RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
			MobileAds.setRequestConfiguration(configuration);
		}

		MobileAds.initialize(activity,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						// Runs when the SDK reports that initialization has finished; until then
						// isInited() returns false.
						gInited = true;
					}
				});
	}
	
	public static void LaunchTestSuite() {
		MediationTestSuite.launch(NJavaBase.getActivity());
	}
	public static boolean isInited() { return gInited; } 
	/**
	 * A string of the manifest meta-data, such as an ad unit ID; "" if the package lookup fails.
	 */
	static String getMetaData(String key) {
		Activity context = NJavaBase.getActivity();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Written only by the initialization callback in Go().
	 */
	static boolean gInited = false;
	final static AdRequestBuilderSubject gBannerRequestBuilderSubject = new AdRequestBuilderSubject();	
}
