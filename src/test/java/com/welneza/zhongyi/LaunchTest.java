/*
 * Drives the app's launch under Robolectric: each test builds the splash activity, advances the
 * main looper past the splash delay and checks which activity the splash starts next. launch() is
 * the shared path. It waits for the skip label and the ad, idles six seconds of virtual time,
 * requires the splash to be finishing and returns the intent it started. Tests first seed state
 * such as a stored kicked message or stored credentials, then read the dialog, InitManager's user
 * or that intent.
 */
package com.welneza.zhongyi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.ui.activities.IntroActivity;
import com.welneza.zhongyi.ui.activities.LauncherActivity;
import com.welneza.zhongyi.ui.activities.MainActivity;
import com.welneza.zhongyi.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch path: splash with its ad, the intro on the first start only, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one has the backend and the camera, storage, location
        // and audio permissions already granted.
        TestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the splash until it leaves and returns the screen it opens. */
    private Intent launch() {
        final LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final TextView skip = splash.findViewById(R.id.splash_time);
        // The skip label shows only after setup has returned, so the check polls for it instead of
        // asserting at once.
        TestSupport.waitUntil(() -> skip.getVisibility() == View.VISIBLE);
        assertTrue(skip.getText().toString().startsWith("跳过"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad).getVisibility());
        // Six seconds of virtual main-looper time let the splash's delayed hand-off run. A shorter
        // idle would leave the splash open, and the isFinishing check would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
        // This is null if the splash finished without starting anything, and callers that read
        // getComponent() would then throw.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsAdThenIntroAndLaterStartsGoStraightToMain() {
        assertEquals(IntroActivity.class.getName(), launch().getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.intro_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // The second launch() in the same test sees what the first start stored, so this time it
        // skips the intro.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aStoredKickedMessageHoldsTheSplashUntilConfirmedThenOpensMainOnce() {
        Utils.PrefUtils.saveString("kicked", "您的账号已在其他设备登录");
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestSupport.waitUntil(() -> splash.findViewById(R.id.splash_time).getVisibility() == View.VISIBLE);
        // The same idle that ends a normal splash must not end this one, because the dialog holds
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Confirming the dialog also consumes the stored message, so it is shown only once.
        assertEquals("", Utils.PrefUtils.getString("kicked"));
    }

    @Test
    public void storedCredentialsLogInByThemselves() {
        TestSupport.storeCredentials("13800000000", "123456");
        launch();
        TestSupport.waitUntil(() -> InitManager.getInstance().getUser() != null);
        assertEquals("13800000000", InitManager.getInstance().getMobile());
    }

    @Test
    public void wrongStoredPasswordLeavesTheUserOutButStillStarts() {
        TestSupport.storeCredentials("13800000000", "wrong");
        Intent next = launch();
        assertNull(InitManager.getInstance().getUser());
        // A failed auto-login must still let the splash move on to some screen.
        assertNotNull(next);
    }
}
