/*
 * Small extension and helper functions used across screens: view visibility and fades, keyboard
 * and text-field helpers, store and browser links, permission and network checks, the download
 * folder, and the daily notification alarms. Each one stands alone and keeps no state between
 * calls. The exceptions are textChanges, which leaves a watcher on its field, and startAutoAlarm,
 * which leaves alarms with the system.
 */
@file:JvmName("ViewUtils")

package common.util

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.ads.config.AdConfig
import app.core.media.info.MediaInfo
import app.core.settings.AppSettings
import app.model.Song
import app.player.core.modules.content.model.SearchItem
import app.ui.dialog.ConfirmDialog
import com.selvirel.player.R
import com.selvirel.player.modules.alarm.AlarmReceiver
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Makes the view visible; with [fadeIn] it fades in. */
@JvmOverloads
fun View.show(fadeIn: Boolean = false) {
    visibility = View.VISIBLE
    if (fadeIn) {
        // Alpha goes to 0 first, so the fade always starts from fully transparent, even when the
        // view was already showing.
        alpha = 0f
        animate().alpha(1f).start()
    }
}

fun View.hide() {
    visibility = View.GONE
}

/** Visible when [visible], else [invisibleState] (GONE or INVISIBLE). */
@JvmOverloads
fun View.setVisibilityOrInvisible(visible: Boolean, invisibleState: Int = View.GONE) {
    visibility = if (visible) View.VISIBLE else invisibleState
}

fun View.setClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/** The bundled drawable named [name], or null when there is none. */
fun Context.getDrawableId(name: String?): Int? {
    if (name.isNullOrEmpty()) return null
    // getIdentifier returns 0 for an unknown name, which becomes null here.
    return resources.getIdentifier(name, "drawable", packageName).takeIf { it != 0 }
}

/** Opens [url] in the browser; nothing happens without a url or a browser. */
fun Activity.openUrl(url: String?) {
    if (url.isNullOrBlank()) return
    try {
        // A missing browser is swallowed; any other exception still propagates.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
    }
}

/** Adds [value] unless an element of [list] matches [predicate]. */
fun <T> addIfAbsent(list: MutableList<T>, value: T, predicate: (T) -> Boolean) {
    // An empty list has no match, so the value is added.
    if (list.none(predicate)) list.add(value)
}

/** The download item for the song. */
fun toMediaInfo(song: Song): MediaInfo = MediaInfo().apply {
    // Copies the fields one by one; MediaInfo's other fields keep their defaults.
    id = song.id
    title = song.title
    artist = song.artist
    thumbnail = song.thumbnail
    duration = song.duration
    url = song.url
    source = song.source
}

/**
 * Makes the app's music folder, where DownloadService writes songs, and returns it. Java callers
 * pass the default-argument form (context, false, 1).
 */
@Suppress("UNUSED_PARAMETER")
fun prepareDownload(context: Context, unused: Boolean = false, mask: Int = 0): File =
    (context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: File(context.filesDir, "music")).apply { mkdirs() }

// Main screen (MainActivity, BootCompletedReceiver).

/** Whether every one of [permissions] is granted. */
fun Context.hasPermissions(permissions: Array<String>) = permissions.all {
    // An empty array gives true.
    ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
}

/** This app's page on the store's website. */
val Context.storePageUrl get() = "https://play.google.com/store/apps/details?id=$packageName"

/** Opens this app's page in the store app ([market]) or, without one, on the store's website. */
fun Activity.openAppPage(market: Boolean) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(if (market) "market://details?id=$packageName" else storePageUrl)))
    } catch (e: ActivityNotFoundException) {
        // Falls back once, from the store app to the website; if no browser opens either, nothing
        // happens.
        if (market) openAppPage(false)
    }
}

fun Activity.openStore() = openAppPage(true)

/** Asks for a rating on the store; either answer marks the app rated (AppSettings.isRated). */
fun Activity.showRatePrompt() = ConfirmDialog(this).showDialog(
    action = { AppSettings.instance.setRated(true); openStore() },
    cancelListener = { AppSettings.instance.setRated(true) },
    title = getString(R.string.rate_title),
    body = getString(R.string.rate_body),
    cancel = getString(R.string.update_later),
    okText = getString(R.string.rate_confirm)
)

// Search screen (SearchActivity).

/** The field's text after each edit (the latest when the collector is behind). */
fun EditText.textChanges(): Flow<CharSequence?> {
    // No replay and one buffer slot that drops the oldest value. So tryEmit never fails, and a
    // collector that starts late gets only later edits.
    val changes = MutableSharedFlow<CharSequence?>(0, 1, BufferOverflow.DROP_OLDEST)
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // toString copies the text, since the Editable keeps changing.
            changes.tryEmit(s?.toString())
        }
    })
    return changes
}

/** Shows the view fading in, or hides it. */
fun View.animateVisibility(visible: Boolean) = if (visible) show(true) else hide()

private val Context.inputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/** Hides the keyboard the field has and clears its focus. */
fun EditText.clearFocusOnHidingKeyboard() {
    context.inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    clearFocus()
}

fun EditText.clearText() = setText("")

fun Activity.hideKeyboard() {
    // Uses the decor view's token, so it works whichever view holds focus.
    inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

/** Whether the device has a connected network. */
@Suppress("DEPRECATION")
val Context.isNetworkConnected: Boolean
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

fun Song.toSearchItem() = SearchItem(this)

/**
 * Schedules the daily notification (AlarmReceiver) at each of AdConfig's hours, the next one to
 * come first, while notifications are on. The request code is the hour, as MainActivity cancels them.
 */
fun Context.startAutoAlarm() {
    // With notifications off, no alarm is set and existing ones are left as they are.
    if (!AppSettings.instance.isNotificationOn()) return
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    for (hour in AdConfig.instance.hourSchedule.hours) {
        val at = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()   // the clock it is compared with below
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Sets today's hour, then moves any time at or before now to tomorrow. At 14:30, hour
            // 9 fires tomorrow at 9:00 and hour 20 fires today at 20:00.
            if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }
        val intent = Intent(this, AlarmReceiver::class.java)
        // Each hour gets its own PendingIntent, told apart by request code. FLAG_UPDATE_CURRENT
        // reuses an existing one, so a repeated hour or a repeated call replaces that alarm rather
        // than adding a second.
        val operation = PendingIntent.getBroadcast(this, hour, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Repeats every INTERVAL_DAY from the first time, waking the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.timeInMillis, AlarmManager.INTERVAL_DAY, operation)
    }
}
