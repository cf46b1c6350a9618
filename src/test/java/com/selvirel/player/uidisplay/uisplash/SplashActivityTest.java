/*
 * Checks a first launch on a night-mode device. Once the config is marked fetched and the looper
 * idled, the stored app theme is dark, AppCompat's default night mode is YES, and the splash
 * starts MainActivity and finishes. The reflective reset runs both before and after each test, so
 * no other test sees night mode left over.
 */
package com.selvirel.player.uidisplay.uisplash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import app.core.settings.AppSettings;

import com.selvirel.player.MpApplication;
import com.selvirel.player.uidisplay.uimain.MainActivity;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** AppCompat's state as a new process has it: activities and night mode stay in its statics from test to test. */
    @Before
    @After
    public void newProcessNightMode() throws Exception {
        // Private fields found by name; if AppCompat renames them, getDeclaredField throws and
        // each test here fails at setup.
        Field mode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode"), delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        mode.setAccessible(true);
        mode.setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /**
     * The night qualifier runs the test in a night-mode device configuration, which a first launch
     * is expected to follow.
     */
    @Test
    @Config(qualifiers = "night")
    public void firstLaunchFollowsNightModeAndNoAdGoesToMain() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // setValue must run on the main thread, which is where Robolectric runs the test body.
        MpApplication.instance.getConfigFetched().setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.instance.getAppTheme().isDark);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
