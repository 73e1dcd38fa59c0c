/*
 * Tests the native calls the script makes through CCNative, NJavaBase and HttpClient, after
 * TestHost has started AppActivity. Each test checks a result where Android keeps it:
 * Robolectric's shadows, the Android log, the window flags, or the session state of the Adjust
 * SDK. Work that the calls post to the main thread only runs while the test idles the main looper,
 * so most checks first wait with TestHost.await or runFor. The HTTP test runs a local server on a
 * free port and also checks that callbacks arrive on the main looper.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MD.NJavaBase.HttpClient;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.QWEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {
    /**
     * A fresh activity is set before each test.
     */
    AppActivity activity;

    @Before
    public void start() {
        activity = TestHost.start();
    }

    @Test
    public void payEventTracksRevenueWithAdjust() {
        // The expected log line shows game_cash 199 reaching Adjust as revenue 1.99 in USD under
        // the event token "revenuetoken".
        CCNative.SendEvent("{\"pt\":\"a\",\"evtName\":\"um_plus_game_pay\",\"evtParam\":{\"game_cash\":199}}");
        // Adjust answers on the main looper, so the test idles it for up to 3000 ms until the
        // success listener's line appears in the log.
        TestHost.await(() -> TestHost.logged("onFinishedEventTrackingSucceeded Event Token:revenuetoken Revenue:1.99 Currency:USD"), 3000);
    }

    @Test
    public void otherEventsAndBadJsonDoNotReachAdjust() {
        // level_up is not the pay event, so it must not be tracked even though it carries
        // game_cash.
        CCNative.SendEvent("{\"pt\":\"a\",\"evtName\":\"level_up\",\"evtParam\":{\"game_cash\":199}}");
        CCNative.SendEvent("not-json");
        // Idling for 300 ms gives any tracking that was posted the time to run before the log is
        // checked.
        TestHost.runFor(300);
        assertTrue(TestHost.logged("SendEvent: org.json.JSONException"));
        assertFalse(TestHost.logged("trackRevenue"));
    }

    @Test
    public void lifecycleReachesTheListeners() {
        // setup() has already run onResume, so the session starts active. Pausing and resuming the
        // activity must reach Adjust's onPause and onResume.
        assertTrue(Adjust.isSessionActive());
        TestHost.controller.pause();
        assertFalse(Adjust.isSessionActive());
        TestHost.controller.resume();
        assertTrue(Adjust.isSessionActive());

        List<QWEvent> events = new ArrayList<>();
        // Events are added in the order they arrive: index 0 is the activity result and index 1 is
        // the permission result.
        NJavaBase.addEventListener(NJavaBase.EVT_ACTIVITY_RESULT, events::add);
        NJavaBase.addEventListener(NJavaBase.EVT_REQUEST_PERMISSIONS_RESULT, events::add);
        Intent data = new Intent("answer");
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, data);
        activity.onRequestPermissionsResult(9, new String[] {"android.permission.CAMERA"}, new int[] {0});
        // An activity result carries a map of request code, result code and the same Intent
        // object, while a permission result carries only its request code.
        Map<?, ?> details = (Map<?, ?>) events.get(0).Details;
        assertEquals(7, details.get("requestCode"));
        assertEquals(Activity.RESULT_OK, details.get("resultCode"));
        assertSame(data, details.get("data"));
        assertEquals(9, events.get(1).Details);
    }

    @Test
    public void openUrlStartsAViewIntent() {
        CCNative.openURL("https://example.com/page");
        // Runs the looper for 100 ms so that work the call posts to the main thread can run before
        // the started intent is read.
        TestHost.runFor(100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/page"), intent.getData());
    }

    @Test
    public void vibrateForTheGivenTime() {
        CCNative.vibrate(200);
        TestHost.runFor(100);
        // The shadow vibrator records the duration last asked for, which here is 200 ms.
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void installerIsEmptyWhenSideloadedAndPcReadsAsPlayStore() {
        // With no installer set, the result is an empty string. Any other installer is returned as
        // is, except "pc", which is reported as the Play Store package.
        assertEquals("", CCNative.getInstallerPackageName());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.amazon.venezia");
        assertEquals("com.amazon.venezia", CCNative.getInstallerPackageName());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "pc");
        assertEquals("com.android.vending", CCNative.getInstallerPackageName());
    }

    @Test
    public void channelIsAndroidEn() {
        assertEquals("android_en", CCNative.getChannelIdentifier());
    }

    @Test
    public void restartStartsAppActivityInANewClearedTask() {
        CCNative.Restart();
        TestHost.runFor(100);
        // The restart intent is read from the application's shadow, not the activity's, so the
        // call starts it from the application context.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only the two flags are masked out, so other flags on the intent do not fail the check.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void keepScreenOnSetsAndClearsTheWindowFlag() {
        // No looper idling is needed here: the window flag changes within the call itself.
        NJavaBase.setKeepScreenOn(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        NJavaBase.setKeepScreenOn(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void httpGetAnswersOnTheUiThreadAndPostSendsItsBody() throws Exception {
        // Port 0 lets the system pick a free port. /echo sends the request body back, /missing
        // answers 404, and every other path answers "a\nb".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/echo")
                    ? exchange.getRequestBody().readAllBytes() : "a\nb".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            List<Object> answers = new ArrayList<>();
            // Each answer records the message, the details and whether the callback ran on the
            // main looper.
            HttpClient.doGet(base + "/text", (msg, details) -> answers.add(msg + "|" + details + "|" + (Looper.myLooper() == Looper.getMainLooper())));
            HttpClient.doGet(base + "/missing", (msg, details) -> answers.add(details));
            TestHost.await(() -> answers.size() == 2, 10000);
            // The body "a\nb" comes back as "a\r\nb\r\n", so the client reads the response line by
            // line and ends every line with CRLF.
            assertTrue(answers.contains("doGet|a\r\nb\r\n|true"));
            // The 404 answer reaches the callback with null details.
            assertTrue(answers.contains(null));
            // doPost returns its result directly, with the same CRLF line endings.
            assertEquals("k=v&n=1\r\n", HttpClient.doPost(base + "/echo", "k=v&n=1"));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // Opening and then closing a socket gives a port that nothing listens on, so the POST
        // below fails and returns null.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(HttpClient.doPost("http://127.0.0.1:" + closedPort + "/echo", "k=v"));
    }
}
