package com.selvirel.player.modules.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import c.a.a.v0.l.DownloadStarter;
import c.g.c.a.b;

import i.s.c.j_2;

import java.util.Objects;

public final class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        j_2.d(context, "context");
        j_2.d(intent, "intent");
        // Only the boot-completed action is handled, and any other action delivered to this
        // receiver does nothing.
        if (j_2.a("android.intent.action.BOOT_COMPLETED", intent.getAction())) {
            Objects.requireNonNull(DownloadStarter.SettingsCompanion);
            DownloadStarter.AlarmSettings.k(0L);
            b.z0(context);
        }
    }

}
