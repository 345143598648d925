/*
 * Checks the splash screen. It shows the version text and, once the main looper has advanced,
 * starts either the login screen or the main screen depending on the "isLogin" flag in the "PEIQI"
 * preferences. startAndWait is the shared path for both outcomes. The back test checks that
 * leaving the splash before its delay ends starts nothing.
 */
package com.selnorio.peiqiandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.selnorio.peiqiandroid.module.MainActivity;
import com.selnorio.peiqiandroid.module.login.LoginPhoneActivity;
import com.selnorio.peiqiandroid.module.login.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the splash shows the version, then routes by the stored login flag. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @org.junit.Before
    public void host() {
        Host.install();
    }

    /**
     * Builds the splash, asserts its version text, advances the main looper two seconds so the
     * splash's delayed routing runs, and returns the intent it started, or null if none.
     */
    private Intent startAndWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("版本号:1.4.4", ((TextView) splash.findViewById(R.id.tv_versions_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserReachesTheLoginScreen() {
        Intent next = startAndWait();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class, next).setup().get();
        // The login screen reached from the splash must open with the agreement already accepted.
        assertEquals(true, login.isAgree());
    }

    @Test
    public void backDuringTheSplashOpensNoScreen() {
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the splash destroyed before the looper is advanced, so the delayed
        // start must not fire afterwards.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void loggedInUserGoesToTheMainScreen() {
        // commit() rather than apply() writes the flag before the splash is built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("PEIQI", Context.MODE_PRIVATE)
                .edit().putBoolean("isLogin", true).commit();
        assertEquals(MainActivity.class.getName(), startAndWait().getComponent().getClassName());
    }
}
