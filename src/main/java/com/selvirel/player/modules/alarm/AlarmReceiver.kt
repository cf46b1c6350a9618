/*
 * On each broadcast, builds and posts one notification that opens MainActivity with extra_status
 * STATUS_TOP_MUSIC. On Android O and later the channel is created first, and creating an existing
 * channel again does nothing. Posting under the fixed NOTIFICATION_ID replaces any earlier
 * notification still shown.
 */
package com.selvirel.player.modules.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.selvirel.player.R
import com.selvirel.player.uidisplay.uimain.MainActivity

/** The daily music notification (startAutoAlarm schedules it): it opens the main screen on the top charts. */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_daily_channel), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // NEW_TASK lets the activity start from a receiver's context. CLEAR_TOP with SINGLE_TOP
        // reuses a running MainActivity, which then receives the extra in onNewIntent.
        val open = Intent(context, MainActivity::class.java).putExtra("extra_status", "STATUS_TOP_MUSIC")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.shape_icon)
            .setContentTitle(context.getString(R.string.notification_daily_title))
            .setContentText(context.getString(R.string.notification_daily_body))
            .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        const val CHANNEL_ID = "daily_music"
        const val NOTIFICATION_ID = 20
    }
}
