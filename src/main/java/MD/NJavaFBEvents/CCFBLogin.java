/*
 * Bridges Facebook login to a Cocos2d-x JavaScript layer. The public entry points only post the
 * real work to the UI thread. _go registers listeners for FBLogin's cancel, fail and success
 * events and then calls FBLogin.go. Each event and each login-state query is answered by
 * evaluating a FBLoginDelegate call on the GL thread. go should run before doLogin, so that the
 * listeners and the Facebook callback manager exist when a login result arrives.
 */
package MD.NJavaFBEvents;

import MD.NJavaBase.ICallbackQWEvent;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEvent;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CCFBLogin
{	
	static final String TAG =  "CCFBLogin";
	
	public static void go(){
		Log.i(TAG,"go");
		class MRunnable implements Runnable
		{
			@Override
			public void run() {
				_go();
			}
		}
		final Activity activity = NJavaBase.getActivity();
		activity.runOnUiThread( new MRunnable() );
	}
	public static void isLoggedIn(){
		Log.i(TAG,"isLoggedIn");
		class MRunnable implements Runnable
		{
			@Override
			public void run() {
				_isLoggedIn();
			}
		}
		final Activity activity = NJavaBase.getActivity();
		activity.runOnUiThread( new MRunnable() );
	}
	public static void doLogin(){
		Log.i(TAG,"doLogin");
		class MRunnable implements Runnable
		{
			@Override
			public void run() {
				_doLogin();
			}
		}
		final Activity activity = NJavaBase.getActivity();
		activity.runOnUiThread( new MRunnable() );
	}
	static void _isLoggedIn()
	{
		// The state is read on the UI thread and captured as a final boolean, so the GL-thread
		// runnable reports the value as it was at this moment.
		final boolean isLogged = FBLogin.isLoggedIn();
		class MRunnable implements Runnable
		{
			@Override
			public void run() {
				String js = String.format("FBLoginDelegate.isLoggedIn(%s);",isLogged?"true":"false");
				Log.i(TAG,js);
				Cocos2dxJavascriptJavaBridge.evalString(js);
			}
		}
		Cocos2dxHelper.runOnGLThread(new MRunnable());
	}
	static void _doLogin()
	{
		FBLogin.doLogin();
	}
	static void _go(){
		// Listeners are added before FBLogin.go, so they are already in place when go sets up the
		// Facebook callback that dispatches these events.
		FBLogin.addEventListener(FBLogin.EVT_LOGIN_CANCEL, new ICallbackQWEvent(){
			@Override
			public void reCall(QWEvent evt) {
				class MRunnable implements Runnable
				{
					@Override
					public void run() {
						String js = String.format("FBLoginDelegate.onLoginCancel();");
						Log.i(TAG,js);
						Cocos2dxJavascriptJavaBridge.evalString(js);
					}
				}
				Cocos2dxHelper.runOnGLThread(new MRunnable());
			}
		});
		FBLogin.addEventListener(FBLogin.EVT_LOGIN_FAIL, new ICallbackQWEvent(){
			@Override
			public void reCall(QWEvent evt) {
				class MRunnable implements Runnable
				{
					@Override
					public void run() {
						String js = String.format("FBLoginDelegate.onLoginFail();");
						Log.i(TAG,js);
						Cocos2dxJavascriptJavaBridge.evalString(js);
					}
				}
				Cocos2dxHelper.runOnGLThread(new MRunnable());
			}
		});
		FBLogin.addEventListener(FBLogin.EVT_LOGIN_SUCCESS, new ICallbackQWEvent(){
			@Override
			public void reCall(QWEvent evt) {
				// Details is cast to FBLoginSuccessParam, which is the type FBLogin attaches to
				// its success event.
				final FBLoginSuccessParam param = (FBLoginSuccessParam)evt.Details;
				class MRunnable implements Runnable
				{
					@Override
					public void run() {
						// The delegate receives an object literal with userId and token keys; for
						// example, user id 42 becomes {'userId':'42','token':'<token>'}.
						String js = String.format("FBLoginDelegate.onLoginSuccess({'userId':'%s','token':'%s'});",param.userId,param.token);
						// the access token is kept out of the log
						Log.i(TAG,String.format("FBLoginDelegate.onLoginSuccess({'userId':'%s'});",param.userId));
						Cocos2dxJavascriptJavaBridge.evalString(js);
					}
				}
				Cocos2dxHelper.runOnGLThread(new MRunnable());
			}
		});
		FBLogin.go();
	}
}
