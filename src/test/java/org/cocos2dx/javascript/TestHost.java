package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as Android does and reads what the program sends to the script (the engine
 * stand-in prints it on standard output). The program's timers run on real time, so waits idle
 * the main looper until a condition holds.
 */
public class TestHost {
    /**
     * Static, so start() clears it for each test.
     */
    static final ByteArrayOutputStream SCRIPT = new ByteArrayOutputStream();
    public static ActivityController<AppActivity> controller;

    public static AppActivity start() {
        SCRIPT.reset();
        // Autoflush pushes each println into SCRIPT at once, so waits can see it.
        System.setOut(new PrintStream(SCRIPT, true));
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        return controller.get();
    }

    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Runs the main looper until the condition holds, failing after timeoutMs. */
    public static void await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The message carries the script output so far, to show what arrived instead.
            assertTrue("timed out; script so far: " + script(), System.currentTimeMillis() < end);
            try {
                // The short sleep lets timers that run on real time come due between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the program to send line to the script, then forgets what came so far. */
    public static void awaitScript(String line) {
        // The text must end a line, and the wait allows 15 seconds.
        await(() -> script().contains(line + System.lineSeparator()), 15000);
        // Cleared so that a later wait cannot match this same output.
        SCRIPT.reset();
    }

    public static String script() {
        return SCRIPT.toString();
    }

    /** Runs the main looper for ms. */
    public static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The extra 1000 ms keep the wait from failing before the time has passed.
        await(() -> System.currentTimeMillis() >= end, ms + 1000);
    }
}
