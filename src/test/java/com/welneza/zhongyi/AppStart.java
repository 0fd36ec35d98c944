package com.welneza.zhongyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.zhongyi.ui.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app from LauncherActivity under Robolectric with the
 * backend replacement running, follows each screen the app opens, prints its visible texts and saves
 * a screenshot to target/screens. Not part of the test run.
 * System properties: start.login=mobile:password stores credentials first, as an earlier login
 * would; start.runs=N starts the app N times in a row (a restart keeps the stored preferences);
 * start.steps=text1,text2 taps the views showing those texts, in order, once the last run settles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    private int shot;
    private Activity current;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        String login = System.getProperty("start.login", "");
        if (login.contains(":")) {
            TestSupport.storeCredentials(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        int runs = Integer.parseInt(System.getProperty("start.runs", "1"));
        for (int run = 1; run <= runs; run++) {
            System.out.println("===== start " + run + " =====");
            show(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        }
        for (String step : System.getProperty("start.steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            View target = find(current.getWindow().getDecorView(), step.trim());
            System.out.println(">>> tap \"" + step + "\"" + (target == null ? ": not on this screen" : ""));
            // a tap on a text that takes no clicks lands on the nearest parent that does
            while (target != null && !target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            if (target != null) {
                target.performClick();
                show(current);
            }
        }
    }

    /** Prints and saves the screen once it settles, then follows every screen the app opens from it. */
    private void show(Activity activity) throws Exception {
        current = activity;
        while (true) {
            settle();
            answerPermissions();
            print(current);
            // timed steps, such as the splash's five seconds, run before the next screen is looked for
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            settle();
            Intent next = nextStarted();
            if (next == null) {
                return;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    /** The next screen of this app that was started; intents for other apps are printed and passed over. */
    private Intent nextStarted() {
        while (true) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() != null) {
                return next;
            }
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                System.out.println("    (hands over to another app: " + next + ")");
            }
        }
    }

    /** A screen that asked for permissions gets them, as a user tapping "allow" would give them. */
    private void answerPermissions() throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            settle();
        }
    }

    /** Lets answers from the backend arrive and be shown. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("--- " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closing)" : ""));
        for (String text : texts) {
            System.out.println("    " + text);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    [screenshot " + file + "]");
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
