// Stand-in for the Facebook SDK's callback manager: it keeps every login callback registered with
// it and turns the login screen's result (see LoginManager) into onSuccess, onCancel or onError
// for each of them. A successful login makes its access token the current one.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallbackManager {
    private final List<FacebookCallback<LoginResult>> mCallbacks = new ArrayList<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * This stub keeps every callback, and each one hears every result. In the Facebook SDK the
     * manager holds one callback per request code, so a later registration replaces the earlier
     * one.
     */
    public void addCallback(FacebookCallback<LoginResult> callback) {
        mCallbacks.add(callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>(mCallbacks);
        String userId = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(LoginManager.EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
            String expiresIn = data.getStringExtra(LoginManager.EXTRA_EXPIRES_IN);
            long seconds = expiresIn == null ? LoginManager.DEFAULT_EXPIRES_IN : Long.parseLong(expiresIn);
            AccessToken accessToken = new AccessToken(token, userId, new Date(System.currentTimeMillis() + seconds * 1000));
            AccessToken.setCurrentAccessToken(accessToken);
            for (FacebookCallback<LoginResult> callback : callbacks) {
                callback.onSuccess(new LoginResult(accessToken));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            for (FacebookCallback<LoginResult> callback : callbacks) {
                callback.onCancel();
            }
        } else {
            FacebookException error = new FacebookException("login failed, result " + resultCode);
            for (FacebookCallback<LoginResult> callback : callbacks) {
                callback.onError(error);
            }
        }
        return true;
    }
}
