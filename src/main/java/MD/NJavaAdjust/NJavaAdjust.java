/*
 * Starts Adjust tracking and turns game payment events into Adjust revenue events. go() reads the
 * app token, the revenue event token and the currency from manifest meta-data. It then creates a
 * production configuration whose listeners log tracking results, and it forwards NJavaBase pause
 * and resume events to Adjust. parseEvent should run only after go(), because trackRevenue uses
 * the event token and currency that go() stores.
 */
package MD.NJavaAdjust;

import MD.NJavaBase.ICallbackQWEvent;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEvent;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;

import java.util.Map;

public class NJavaAdjust {
	static final String Tag = "NJavaAdjust";
	public static void go() {
		String appToken = "";
		{
			Activity context = NJavaBase.getActivity();
			try {
				PackageManager manager =context.getPackageManager();
				ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				appToken = info.metaData.getString("AdjustAppToken"); 
				// Kept in static fields for trackRevenue; both stay null if the package lookup
				// fails.
				gRevenueEvtId = info.metaData.getString("ADJUST_REVENUE_EVTID");
				gRevenueCurrency = info.metaData.getString("ADJUST_REVENUE_CURRENCY");				
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(Tag, "NJavaAdjust.Go#3# error!");
				e.printStackTrace();
			}
		}
		
	    AdjustConfig config = new AdjustConfig(NJavaBase.getActivity().getApplication(), appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
	    
	    config.setOnEventTrackingSucceededListener(
	            new OnEventTrackingSucceededListener() {
	                @Override
	                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
	                    Log.i("NJavaAdjust", "onFinishedEventTrackingSucceeded " + eventSuccessResponseData.toString());
	                }
	            });

	    config.setOnEventTrackingFailedListener(
	            new OnEventTrackingFailedListener() {
	                @Override
	                public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
	                    Log.e("NJavaAdjust", "onFinishedEventTrackingFailed " + eventFailureResponseData.toString());
	                }
	            });

	    // The listeners are set on config before it is handed to the SDK here.
	    Adjust.onCreate(config);

	    NJavaBase.addEventListener(NJavaBase.EVT_PAUSE, new ICallbackQWEvent() {
			@Override
			public void reCall(QWEvent evt) {
				// 暂停
				Adjust.onPause();
			}});
	    
	    NJavaBase.addEventListener(NJavaBase.EVT_RESUME, new ICallbackQWEvent() {
			@Override
			public void reCall(QWEvent evt) {
				Adjust.onResume();
			}});
	    
	    Log.d(Tag, "init end appKey " + appToken);
	}
	
	public static void parseEvent(String evtName, Map<String, Object> params ) {
		// Only um_plus_game_pay is handled; any other event name is ignored.
		if (evtName.equals("um_plus_game_pay")) {
			// game_cash is divided by 100, so a value of 599 gives an amount of 5.99.
			double amount = Double.parseDouble(params.get("game_cash").toString()) / 100;
			Log.i(Tag, String.format("pay %.2f", amount));
			trackRevenue(amount, gRevenueCurrency);
		}
	}
	
	static void trackRevenue(double amount, String currency){
		Log.i(Tag, String.format("trackRevenue gRevenueEvtId:%s revenue:%.2f  currency:%s", gRevenueEvtId, amount, currency));
		// Each call builds a new event from the stored token and sends it with the given amount
		// and currency.
		AdjustEvent adjustEvent = new AdjustEvent(gRevenueEvtId);
		adjustEvent.setRevenue(amount, currency);
		Adjust.trackEvent(adjustEvent);
		Log.i(Tag, "trackRevenue end");
    }
	
	static String gRevenueEvtId, gRevenueCurrency;
}
