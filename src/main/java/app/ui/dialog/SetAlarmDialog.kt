/*
 * Builds a list dialog whose title shows the time left on any running timer; picking an entry
 * turns its minutes into an end time in milliseconds.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.core.settings.AppSettings
import app.data.event.AlarmStateEvent
import com.selvirel.player.R
import org.greenrobot.eventbus.EventBus

/**
 * The sleep timer: a choice of minutes sets its end time in the settings (Turn off clears it) and
 * posts AlarmStateEvent; MusicService pauses playback when it ends.
 */
class SetAlarmDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val left = AppSettings.instance.getAlarmTime() - System.currentTimeMillis()
        // Example: with 5,370,000 ms left, the time is over an hour, so it shows 1 hour. The
        // remainder of 1,770,000 ms divided by 60,000 gives 29, and the +1 shows 30 minutes,
        // counting a started minute as whole.
        val title = if (left <= 0) getString(R.string.np_sleep_timer) else getString(R.string.alarm_remaining_1) +
            (if (left >= HOUR) "${left / HOUR}${getString(R.string.alarm_hour)} " else "") + "${left % HOUR / MINUTE + 1}${getString(R.string.alarm_minute)}"
        val items = MINUTES.map { "$it ${getString(R.string.alarm_minute)}" } + getString(R.string.turn_off)
        // Turn off sits at index 5, past the end of MINUTES, so getOrElse turns it into 0.
        return AlertDialog.Builder(requireContext()).setTitle(title)
            .setItems(items.toTypedArray()) { _, which -> setTimer(MINUTES.getOrElse(which) { 0 }) }.create()
    }

    private fun setTimer(minutes: Int) {
        // 0 clears the stored time. minutes * MINUTE is a Long product, e.g. 15 sets the end
        // 900,000 ms after now.
        AppSettings.instance.setAlarmTime(if (minutes > 0) System.currentTimeMillis() + minutes * MINUTE else 0)
        EventBus.getDefault().post(AlarmStateEvent(minutes > 0))
    }

    private companion object {
        const val MINUTE = 60_000L
        const val HOUR = 60 * MINUTE
        val MINUTES = listOf(15, 30, 45, 60, 90)
    }
}
