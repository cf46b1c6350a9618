/*
 * Robolectric tests of the main screen: back with and without the drawer, the one-time rate
 * prompt, extras that open other screens, the sleep timer text, the notification switch and its
 * daily alarms, the theme picker and the update dialog. Each test starts MainActivity with the
 * music service unbindable. idle() runs the paused main looper and moves its clock forward when
 * given a time.
 */
package com.selvirel.player.uidisplay.uimain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import app.ads.config.AdConfig;
import app.core.settings.AppSettings;
import app.ui.binding.ActivityMainBinding;
import app.ui.dialog.ConfirmDialog;

import com.selvirel.player.R;
import com.selvirel.player.modules.service.exoplayer.media.MusicService;
import com.selvirel.player.uidisplay.uidownload.DownloadActivity;
import com.selvirel.player.uidisplay.uitrending.TrendingActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** No music service to bind here: the player connection fails quietly. */
    @Before
    public void noPlayerService() {
        // Runs before each test, since Robolectric gives every test a fresh application and
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void backClosesTheDrawerThenExitsOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // No animation, so the drawer counts as open at once and the back below only closes it,
        // with no toast.
        a.getBinding().getRoot().openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
        // Forced closed without animation, so the next press finds nothing to close.
        a.getBinding().getRoot().closeDrawer(GravityCompat.START, false);
        a.onBackPressed();
        assertEquals(a.getString(R.string.exit_app_message), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press is a first press again and must
        // not finish; the one right after it does.
        idle(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anActiveUserIsAskedToRateOnceThenBackExits() {
        // One more than maxClicksPerDay, enough for the rate prompt this test expects on the first
        // back.
        AppSettings.instance.update(AdConfig.instance.maxClicksPerDay + 1);
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.onBackPressed();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the declined dialog's posted work; the next back must then give the exit toast, not
        // a second prompt.
        idle(0);
        a.onBackPressed();
        assertEquals(a.getString(R.string.exit_app_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extrasOpenDownloadsAndTopCharts() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("extra_status", "STATUS_TOP_MUSIC")).setup().get();
        // getNextStartedActivity removes the intent it returns, so the check after onNewIntent
        // sees only the later start.
        assertEquals(TrendingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onNewIntent(new Intent().putExtra("extra_status", "STATUS_DOWNLOADED"));
        assertEquals(DownloadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsTheSleepTimersRemainingTime() {
        // 90 × 60,000 ms = 5,400,000 ms, which the drawer shows as 1 h 30 min with a leading
        // space.
        AppSettings.instance.setAlarmTime(System.currentTimeMillis() + 90 * 60_000);
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        idle(0);
        a.getBinding().getRoot().openDrawer(GravityCompat.START, false);
        assertEquals(" Stops in (1 h 30 min)", a.getBinding().tvRemainingTime.getText().toString());
    }

    @Test
    public void notificationSwitchOffConfirmedCancelsTheDailyAlarmsAndOnSchedulesThem() {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        ActivityMainBinding b = Robolectric.setupActivity(MainActivity.class).getBinding();
        // Read from the shared config rather than fixed; starting the activity should schedule one
        // alarm per hour.
        int scheduled = AdConfig.instance.hourSchedule.hours.size();
        assertEquals(scheduled, shadowOf(alarms).getScheduledAlarms().size());
        b.switchNotification.setChecked(false);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // Turning the switch back on needs no dialog: the alarms return as soon as setChecked
        // does.
        b.switchNotification.setChecked(true);
        assertEquals(scheduled, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void themePickerStoresTheChoiceAndShowsIt() throws Exception {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        MainDrawerKt.showThemePicker(a);
        // Up to 100 rounds of a 20 ms real sleep and an idle, about 2 s in all, which gives work
        // on other threads time to post the picker. If it never shows, the cast below fails.
        for (int k = 0; k < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); k++) {
            Thread.sleep(20);
            idle(0);
        }
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker.getListView()).performItemClick(1);
        assertEquals("theme_1", AppSettings.instance.getAppTheme().imageName);
        assertTrue(a.themeChanged);
        // The trailing comma in the check keeps a longer id with the same leading digits from
        // matching; shown is printed if the check fails.
        String shown = String.valueOf(a.getBinding().ivBackground.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        assertTrue(shown, shown.contains("model=" + R.drawable.theme_1 + ","));
    }

    @Test
    public void updateDialogShowsWhenVersionCodeIsAboveOne() {
        AdConfig.instance.versionCode = 2;
        try {
            Robolectric.setupActivity(MainActivity.class);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof ConfirmDialog && d.isShowing());
        } finally {
            // Reset in finally because AdConfig.instance outlives the test, and this must happen
            // even when the check fails.
            AdConfig.instance.versionCode = 1;
        }
    }
}
