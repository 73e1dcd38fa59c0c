/*
 * Runs the Facebook login flow and turns its outcome into named events. go creates the callback
 * manager, forwards every activity result from NJavaBase to it, and registers a LoginManager
 * callback. A success triggers a Graph "me" request, and a success event with the user id and
 * token is dispatched only if that request returns an object; otherwise a fail event is sent.
 * Cancel and error dispatch their own events. All listeners live in one static dispatcher, and
 * doLogin asks only for the public_profile permission.
 */
package MD.NJavaFBEvents;

import MD.NJavaBase.ICallbackQWEvent;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEvent;
import MD.NJavaBase.QWEventDispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class FBLogin
{
	static final String TAG =  "FBLogin";
	public static final String EVT_LOGIN_FAIL = "EVT_LOGIN_FAIL";
	public static final String EVT_LOGIN_CANCEL = "EVT_LOGIN_CANCEL";
	public static final String EVT_LOGIN_SUCCESS = "EVT_LOGIN_SUCCESS";
	/**
	 * Null until go runs; both the activity-result listener and createLoginButton use it.
	 */
	static CallbackManager gCallbackManager;
	static QWEventDispatcher g_Events = new QWEventDispatcher();
	
	public static void go(){
		gCallbackManager = CallbackManager.Factory.create();
		NJavaBase.addEventListener(NJavaBase.EVT_ACTIVITY_RESULT, new ICallbackQWEvent(){
			@Override
			public void reCall(QWEvent evt) {
				// Activity results that arrive while no manager exists are dropped.
				if(gCallbackManager==null) return;
				HashMap<String, Object> map = (HashMap<String, Object>)evt.Details;
				// The event map is expected to hold requestCode, resultCode and data; unboxing a
				// missing code would throw.
				int requestCode = (Integer)map.get("requestCode");
				int resultCode = (Integer)map.get("resultCode");
				Intent data = (Intent)map.get("data");
				gCallbackManager.onActivityResult(requestCode,resultCode,data);
			}});
		LoginManager.getInstance().registerCallback(gCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(final LoginResult loginResult) {
						// Success is reported only after this asynchronous profile request
						// completes, so a valid token alone does not raise the success event.
						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object,GraphResponse response) 
									{
										// A null object means the Graph request returned no data,
										// and this counts as a login failure even though a token
										// was obtained.
										if(object!=null){
											// The id and token sent to listeners come from the
											// login's access token, not from the fetched profile
											// fields.
											AccessToken token = loginResult.getAccessToken();
											String userID = token.getUserId();
											String userToken = token.getToken();
											FBLoginSuccessParam param = new FBLoginSuccessParam();
											param.userId = userID;
											param.token = userToken;
											g_Events.dispatchEvent(new QWEvent(EVT_LOGIN_SUCCESS,param));
										}else{
											g_Events.dispatchEvent(new QWEvent(EVT_LOGIN_FAIL));
										}
									}
								});
						Bundle parameters = new Bundle();
						parameters.putString("fields","id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						Log.e(TAG, "--login onCancel--");
						g_Events.dispatchEvent(new QWEvent(EVT_LOGIN_CANCEL));
					}

					@Override
					public void onError(FacebookException exception) {
						// The error is logged only when an exception object is present, but the
						// fail event is dispatched either way.
						if (exception != null)
							Log.e(TAG, "--login onError--" + exception.toString());
						g_Events.dispatchEvent(new QWEvent(EVT_LOGIN_FAIL));
					}
				});
	}
	public static void addEventListener(final String evtName,ICallbackQWEvent callback){
		g_Events.addEventListener(evtName, callback);
	}
	public static void removeEventListener(final String evtName,ICallbackQWEvent callback){
		g_Events.removeEventListener(evtName, callback);
	}
	public static boolean isLoggedIn(){
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// Logged in means a current token exists and has not expired; no token gives false.
		return accessToken!=null &&!accessToken.isExpired();
	}
	public static void doLogin(){
		final Activity activity = NJavaBase.getActivity();
		LoginManager.getInstance().logInWithReadPermissions(
				activity,
				Arrays.asList("public_profile"));
	}
	/**
	 * The button registers with gCallbackManager, so go must run first or the manager is null; its
	 * own callbacks do nothing.
	 */
	public static LoginButton createLoginButton(){
		final Activity activity = NJavaBase.getActivity();
		LoginButton loginButton = new LoginButton(activity);
		loginButton.registerCallback(gCallbackManager,
			    new FacebookCallback<LoginResult>() {
			        @Override
			        public void onSuccess(LoginResult loginResult)
			        {
			        }

			        @Override
			        public void onCancel()	
			        {
			        }

			        @Override
			        public void onError(FacebookException exception) 
			        {
			        }
			    });
		return loginButton;
	}
}
