package com.welneza.zhongyi;

import android.os.Looper;

import com.welneza.zhongyi.model.UserInfo;
import com.welneza.zhongyi.ui.presenters.LoginPresenter;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the Robolectric tests: the backend replacement, waiting for answers that arrive on the
 * main looper, and a stored login.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend replacement (once per JVM) and lays its seed data anew. */
    public static void startBackend() {
        BackendServer.start();
        BackendServer.reset();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the credentials as an earlier login would, so the next start logs in by itself. */
    public static void storeCredentials(String mobile, String password) {
        InitManager.getInstance().saveMobileAndPassword(mobile, password);
    }

    /**
     * Logs in through the app's LoginPresenter, as the start does with stored credentials, and
     * waits for the user that the login's own profile fetch sets (each fetch makes a new one).
     */
    public static void login(String mobile, String password) {
        final AtomicReference<Boolean> done = new AtomicReference<>();
        final UserInfo before = InitManager.getInstance().getUser();
        new LoginPresenter((action, success, result, reason, sendData) -> done.set(success)).login(mobile, password);
        waitUntil(() -> done.get() != null);
        assertTrue("login of " + mobile, done.get());
        waitUntil(() -> InitManager.getInstance().getUser() != null && InitManager.getInstance().getUser() != before);
    }
}
