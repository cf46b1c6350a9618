/*
 * Tests the daily reminder alarms through Robolectric's shadow services. A boot broadcast clears
 * the sleep timer and schedules a repeating alarm for each configured hour, the next alarm follows
 * the device clock, and a fired alarm posts one notification that opens MainActivity on the top
 * music status. scheduledHours reads the scheduled alarms back as hours of day and checks on the
 * way that each one repeats daily and lies ahead.
 */
package com.selvirel.player.modules.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.ads.config.AdConfig;
import app.core.settings.AppSettings;
import common.util.ViewUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DailyAlarmTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** The hours of day the scheduled daily alarms go off at. */
    static int[] scheduledHours(Context context) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        Calendar at = Calendar.getInstance();
        return alarms.stream().mapToInt(a -> {
            assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
            assertTrue(a.getTriggerAtMs() > System.currentTimeMillis());
            at.setTimeInMillis(a.getTriggerAtMs());
            return at.get(Calendar.HOUR_OF_DAY);
        }).sorted().toArray();
    }

    @Test
    public void bootResetsTheSleepTimerAndSchedulesTheConfiguredHours() {
        // AdConfig.instance outlives one test, so its hour list is emptied before this test sets
        // its own.
        AdConfig.instance.hourSchedule.hours.clear();
        AdConfig.instance.hourSchedule.hours.addAll(Arrays.asList(20, 8));
        // One minute ahead, so the check below can see boot reset it to 0.
        AppSettings.instance.setAlarmTime(System.currentTimeMillis() + 60_000);
        new BootCompletedReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0L, AppSettings.instance.getAlarmTime());
        assertArrayEquals(new int[]{8, 20}, scheduledHours(context));
    }

    /**
     * instrumentedPackages has Robolectric rewrite classes under common., so ViewUtils reads the
     * clock set through SystemClock below, not the host's time.
     */
    @Test
    @Config(instrumentedPackages = "common.")
    public void schedulesTheNextHourAfterTheDeviceClock() {
        AdConfig.instance.hourSchedule.hours.clear();
        AdConfig.instance.hourSchedule.hours.add(20);
        // Two days ahead at 21 o'clock, past the only hour 20, so the next alarm is the following
        // day's 20:00. That is 22 to 23 hours later and inside the window checked below.
        Calendar device = Calendar.getInstance();
        device.add(Calendar.DAY_OF_MONTH, 2);
        device.set(Calendar.HOUR_OF_DAY, 21);
        SystemClock.setCurrentTimeMillis(device.getTimeInMillis());
        ViewUtils.startAutoAlarm(context);
        long at = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).getTriggerAtMs();
        assertTrue(at > device.getTimeInMillis() && at < device.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void alarmPostsTheNotificationOpeningTopCharts() {
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("STATUS_TOP_MUSIC", open.getStringExtra("extra_status"));
        assertEquals("com.selvirel.player.uidisplay.uimain.MainActivity", open.getComponent().getClassName());
    }
}
