// Stand-in for the Facebook SDK's login button: a click starts the same login as LoginManager.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
        setText("Log in with Facebook");
        setOnClickListener(view -> LoginManager.getInstance()
                .logInWithReadPermissions((Activity) context, Collections.singletonList("public_profile")));
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Here all are kept; the SDK keeps only the last login callback.
        callbackManager.addCallback(callback);
    }
}
