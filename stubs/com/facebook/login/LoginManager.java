// Stand-in for the Facebook SDK's login manager. A login starts the login screen, LOGIN_ACTIVITY,
// for result with REQUEST_CODE. That screen answers RESULT_OK with the string extras
// EXTRA_USER_ID, EXTRA_TOKEN and, optionally, EXTRA_EXPIRES_IN (seconds to expiry, default
// DEFAULT_EXPIRES_IN); RESULT_CANCELED when the user cancels; anything else is an error. The
// activity hands that result to CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String LOGIN_ACTIVITY = "com.facebook.login.LoginActivity";
    public static final int REQUEST_CODE = 0xFACE;
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_EXPIRES_IN = "expires_in";
    public static final long DEFAULT_EXPIRES_IN = 60L * 24 * 3600;

    private static LoginManager sInstance;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // All callbacks are kept here; the SDK keeps only the last one registered.
        callbackManager.addCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, LOGIN_ACTIVITY)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
