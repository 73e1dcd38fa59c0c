/*
 * Static entry point that stores the host's IBaseFuncs and relays Activity lifecycle callbacks to
 * listeners as QWEvent objects through one shared QWEventDispatcher. It also wraps common Activity
 * services: tracking, vibration, keeping the screen on, opening URLs and looking up the installer.
 * Go must be called first, because every helper reaches the Activity through m_BaseFuncs, which is
 * null until then. Tracking calls are posted to the UI thread; the other helpers run on the
 * calling thread.
 */
package MD.NJavaBase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class NJavaBase{

	static String Tag = "NJavaBase";

	static IBaseFuncs m_BaseFuncs = null;
	/**
	 * Later calls replace the stored host; nothing else is reset.
	 */
	static public void Go(IBaseFuncs baseFuncs){
		m_BaseFuncs = baseFuncs;
	}

	// 事件分发
	public static final String EVT_PAUSE = "PAUSE";
	public static final String EVT_RESUME = "RESUME";
	public static final String EVT_ACTIVITY_RESULT = "ActivityResult";
	public static final String EVT_REQUEST_PERMISSIONS_RESULT = "RequestPermissionsResult";

	/**
	 * Shared by all the lifecycle methods. Listeners register through addEventListener, using the
	 * EVT_ constants as types.
	 */
	static QWEventDispatcher g_Events = new QWEventDispatcher();

	public static void onResume() {
		Log.d(Tag, "onResume");
		QWEvent evt = new QWEvent(EVT_RESUME);
		g_Events.dispatchEvent(evt);
		Log.d(Tag, "onResume end");
	}

	public  static void onPause() {
		QWEvent evt = new QWEvent(EVT_PAUSE);
		g_Events.dispatchEvent(evt);
	}

	public  static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request code becomes the event's Details, as a boxed Integer.
		QWEvent evt = new QWEvent(EVT_REQUEST_PERMISSIONS_RESULT, requestCode);
		g_Events.dispatchEvent(evt);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		HashMap<String, Object> details = new HashMap<>();
		details.put("requestCode", requestCode);
		details.put("resultCode", resultCode);
		details.put("data", data);
		// Listeners read Details as a HashMap with the keys "requestCode", "resultCode" and
		// "data".
		QWEvent evt = new QWEvent(EVT_ACTIVITY_RESULT, details);
		g_Events.dispatchEvent(evt);
	}

	static public void addEventListener(String evtType, ICallbackQWEvent callback) {
		g_Events.addEventListener(evtType, callback);
	}

	static public void removeEventListener(String evtType, ICallbackQWEvent callback) {
		g_Events.removeEventListener(evtType, callback);
	}

	public static Activity getActivity(){
		// Throws NullPointerException if Go has not been called.
		return m_BaseFuncs.getActivity();
	}

	public static void trackEvent(String evtName, Map<String, Object> evtParams){
		class MRunnable implements Runnable {

			@Override
			public void run() {
				m_BaseFuncs.trackEvent(evtName, evtParams);
			}
		}
		// Hands the call to the UI thread, so the host's trackEvent runs there even when called
		// from a worker thread.
		getActivity().runOnUiThread(new MRunnable());
	}

	public static void trackEvent(String evtName) {
		class MRunnable implements Runnable {

			@Override
			public void run() {
				// An empty map is passed, never null.
				HashMap<String, Object> evtParams = new HashMap<String, Object>();
				m_BaseFuncs.trackEvent(evtName, evtParams);
			}
		}
		getActivity().runOnUiThread(new MRunnable());
	}

	// vibrator
	static Vibrator m_VibratorService;
	/**
	 * time is the vibration length in milliseconds. The Vibrator service is fetched on first use
	 * and then cached.
	 */
	public static void vibrator(int time) {
		if(m_VibratorService == null) {
			m_VibratorService = (Vibrator) NJavaBase.getActivity().getSystemService(Activity.VIBRATOR_SERVICE);
		}

		m_VibratorService.vibrate(time);
	}


	public static void setKeepScreenOn(boolean if_on){
		if(if_on) {
			NJavaBase.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			NJavaBase.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public static void openURL(String url){
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// startActivity throws ActivityNotFoundException if no app can handle the URI.
		getActivity().startActivity(i);
	}

	public static String getInstallerPackageName(){
		Activity activity = getActivity();
		String packageName = activity.getPackageName();
		String installerPackageName = activity.getPackageManager().getInstallerPackageName(packageName);
		// Returns "" instead of null when the package manager reports no installer.
		return installerPackageName == null ? "" : installerPackageName;
	}
}
