/*
 * Handles the device boot broadcast by clearing the saved alarm time and then starting the
 * automatic alarm.
 */
package com.selvirel.player.modules.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.settings.AppSettings;
import common.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Any other action is ignored, and a null action simply fails the comparison.
        if (Intrinsics.areEqual("android.intent.action.BOOT_COMPLETED", intent.getAction())) {
            Objects.requireNonNull(AppSettings.Companion);
            // The time is reset to 0 before startAutoAlarm runs.
            AppSettings.instance.setAlarmTime(0L);
            ViewUtils.startAutoAlarm(context);
        }
    }

}
