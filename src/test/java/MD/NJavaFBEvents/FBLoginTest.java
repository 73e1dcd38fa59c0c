/*
 * Drives the Facebook login from the script's side. Each test starts the app and CCFBLogin and
 * asks for a login. It then closes the login screen started for result with a chosen result code
 * and extras, and waits for the matching script call.
 */
package MD.NJavaFBEvents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FBLoginTest {
    AppActivity activity;

    @Before
    public void go() {
        activity = TestHost.start();
        CCFBLogin.go();
        // Lets CCFBLogin finish starting before a test logs in.
        TestHost.runFor(100);
    }

    /** The login screen closes with resultCode and, for a login, the user id, token and expiry. */
    void loginScreenCloses(int resultCode, String userId, String token, String expiresIn) {
        // Takes the latest screen started for result and checks that it is the login activity, so
        // a test fails if no login was started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.LOGIN_ACTIVITY, started.intent.getComponent().getClassName());
        Intent data = new Intent();
        // With no user id the result carries no extras. A RESULT_OK close then reports a failure,
        // and a RESULT_CANCELED close reports a cancel.
        if (userId != null) {
            data.putExtra(LoginManager.EXTRA_USER_ID, userId).putExtra(LoginManager.EXTRA_TOKEN, token)
                    .putExtra(LoginManager.EXTRA_EXPIRES_IN, expiresIn);
        }
        // Reusing the request code of the started screen routes the result through
        // AppActivity.onActivityResult to NJavaBase.
        shadowOf(activity).callOnActivityResult(started.requestCode, resultCode, data);
    }

    @Test
    public void loginSuccessReachesTheScript() {
        CCFBLogin.doLogin();
        TestHost.runFor(100);
        loginScreenCloses(Activity.RESULT_OK, "1001", "tok123", "3600");
        TestHost.awaitScript("FBLoginDelegate.onLoginSuccess({'userId':'1001','token':'tok123'});");
    }

    @Test
    public void cancelAndErrorReachTheScript() {
        CCFBLogin.doLogin();
        TestHost.runFor(100);
        loginScreenCloses(Activity.RESULT_CANCELED, null, null, null);
        TestHost.awaitScript("FBLoginDelegate.onLoginCancel();");
        CCFBLogin.doLogin();
        TestHost.runFor(100);
        loginScreenCloses(Activity.RESULT_OK, null, null, null);
        TestHost.awaitScript("FBLoginDelegate.onLoginFail();");
    }

    @Test
    public void loggedInOnlyWithAnUnexpiredToken() {
        CCFBLogin.doLogin();
        TestHost.runFor(100);
        // An expiry of 0 gives an already expired token, so the login fails and isLoggedIn answers
        // false. A later login with expiry 3600 succeeds and answers true.
        loginScreenCloses(Activity.RESULT_OK, "1001", "old", "0");
        TestHost.awaitScript("FBLoginDelegate.onLoginFail();");
        CCFBLogin.isLoggedIn();
        TestHost.awaitScript("FBLoginDelegate.isLoggedIn(false);");

        CCFBLogin.doLogin();
        TestHost.runFor(100);
        loginScreenCloses(Activity.RESULT_OK, "1001", "new", "3600");
        TestHost.awaitScript("FBLoginDelegate.onLoginSuccess({'userId':'1001','token':'new'});");
        CCFBLogin.isLoggedIn();
        TestHost.awaitScript("FBLoginDelegate.isLoggedIn(true);");
    }

    @Test
    public void loginButtonStartsTheSameLogin() {
        // The button's click starts the login itself, so the screen is closed here with no runFor
        // in between.
        FBLogin.createLoginButton().performClick();
        loginScreenCloses(Activity.RESULT_OK, "2002", "tok456", "3600");
        TestHost.awaitScript("FBLoginDelegate.onLoginSuccess({'userId':'2002','token':'tok456'});");
    }
}
