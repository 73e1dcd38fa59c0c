// The example host: it plays the game script's part. It launches AppActivity under Robolectric
// (Android SDK 35), then reads lines from standard input:
//   <class> <method> [args]        calls that public static method, as the script's bridge does
//                                  (class as org/cocos2dx/javascript/CCNative or with dots), and
//                                  prints what it returns; the last argument takes the rest of the line
//   result <code> [name=value ...] gives the activity last started for result that result code and
//                                  those string extras, as Android does when such a screen closes
//   wait <ms>                      runs the main looper that long
// After every line it runs the main looper for about a second and prints each activity started
// ("started: <intent URI>"). What the program sends back to the script shows as the lines the engine
// stand-in prints; the program's info, warning and error log lines go to standard error.

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    public static void main(String[] args) {
        // Set before JUnitCore runs the class, since the Robolectric runner is created inside
        // runClasses.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The whole interactive session is the single test run(), so it runs inside Robolectric's
        // Android environment.
        Result result = JUnitCore.runClasses(ExampleHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The program's timers never stop, so the host ends the process itself.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    AppActivity activity;

    @Test
    public void run() throws Exception {
        // Debug and verbose lines are dropped, so standard error shows only info, warning and
        // error lines. Only println(String) is filtered; other print calls pass through.
        ShadowLog.stream = new PrintStream(System.err, true) {
            @Override
            public void println(String line) {
                if (!line.startsWith("D/") && !line.startsWith("V/")) {
                    super.println(line);
                }
            }
        };
        // setup() runs create, start and resume, so every module has started before the first
        // input line is read.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Ends at end of input. Blank lines are skipped and get no looper run.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (!line.isEmpty()) {
                try {
                    handle(line);
                } catch (Exception e) {
                    // A failing line doesn't end the session. Reflective calls wrap the method's
                    // own exception, so its cause is printed when there is one.
                    System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
                }
                runLooper(1000);
                // Prints every start recorded since the last line, taking each one off the
                // application's queue.
                for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                    System.out.println("started: " + started.toUri(0));
                }
            }
        }
    }

    void handle(String line) throws Exception {
        // Limit 3 keeps everything after the method name in words[2]. "wait" without a number, or
        // a class without a method, throws and prints as an error.
        String[] words = line.split(" ", 3);
        if (words[0].equals("wait")) {
            runLooper(Long.parseLong(words[1]));
        } else if (words[0].equals("result")) {
            // The whole line is split on every space, so an extra's value can't hold a space.
            giveResult(line.split(" "));
        } else {
            call(words[0].replace('/', '.'), words[1], words.length > 2 ? words[2] : "");
        }
    }

    /**
     * words[1] is the result code; each later word is name=value, and a word without '=' gets an
     * empty value. Each started screen can be answered only once.
     */
    void giveResult(String[] words) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            System.out.println("no activity was started for result");
            return;
        }
        Intent data = new Intent();
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            data.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        shadowOf(activity).callOnActivityResult(started.requestCode, Integer.parseInt(words[1]), data);
    }

    void call(String className, String methodName, String argLine) throws Exception {
        Method method = null;
        // With overloads, the last static match in getMethods order is used.
        for (Method m : Class.forName(className).getMethods()) {
            if (m.getName().equals(methodName) && Modifier.isStatic(m.getModifiers())) {
                method = m;
            }
        }
        if (method == null) {
            System.out.println("no public static method " + methodName + " in " + className);
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        // The split limit is the parameter count, so the last argument keeps its spaces: for (int,
        // String), "3 hello world" gives 3 and "hello world". Missing arguments become "".
        String[] texts = types.length == 0 ? new String[0] : argLine.split(" ", types.length);
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String text = i < texts.length ? texts[i] : "";
            // Only int and boolean are converted. Boolean.valueOf is false for anything but
            // "true", and an empty int throws.
            values[i] = types[i] == int.class ? Integer.valueOf(text)
                    : types[i] == boolean.class ? Boolean.valueOf(text) : text;
        }
        Object result = method.invoke(null, values);
        if (method.getReturnType() != void.class) {
            // A null return prints as "null".
            System.out.println(result);
        }
    }

    /**
     * Even ms 0 gives one idle pass, from the idle after the loop.
     */
    static void runLooper(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
