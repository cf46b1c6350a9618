/*
 * Writes settings through AppSettings and a Schedule object through Preferences. It then reads
 * them back through a second Preferences instance, including a missing key that must return its
 * default.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.settings.AppSettings;
import app.core.settings.AppTheme;
import app.prefs.Preferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Shaped like AdConfig.HourSchedule. */
    static final class Schedule {
        final ArrayList<Integer> hours;

        Schedule(ArrayList<Integer> hours) {
            this.hours = hours;
        }
    }

    @Test
    public void settingsAreReadBackFromNewPreferences() {
        AppSettings settings = AppSettings.instance;
        settings.setAppTheme(AppTheme.DARK);
        settings.setAlarmTime(1234L);
        settings.update(1);
        // Updates of 1 and 2 leave an action count of 3, which launchCount also reports.
        settings.update(2);
        Preferences.getInstance().put("hour_show_notification", new Schedule(new ArrayList<>(Arrays.asList(8, 20))));

        Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
        assertTrue(prefs.get("key_app_theme", AppTheme.class, AppTheme.LIGHT).isDark);
        assertEquals(1234L, (long) prefs.get("key_alarm_time", Long.TYPE, 0L));
        assertEquals(3, (int) prefs.get("key_action_count", Integer.TYPE, 0));
        // Read back as the test's own Schedule class, which has the same shape as the stored type.
        assertEquals(Arrays.asList(8, 20), prefs.get("hour_show_notification", Schedule.class, null).hours);
        // A missing key returns the default that was passed in.
        assertEquals(7, (int) prefs.get("absent_key", Integer.TYPE, 7));
        assertEquals(3, settings.launchCount());
    }
}
