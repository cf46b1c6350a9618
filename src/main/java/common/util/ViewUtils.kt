@file:JvmName("ViewUtils")

package common.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import app.core.media.info.MediaInfo
import app.model.Song
import java.io.File

/** Makes the view visible; with [fadeIn] it fades in. */
@JvmOverloads
fun View.show(fadeIn: Boolean = false) {
    visibility = View.VISIBLE
    if (fadeIn) {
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
    return resources.getIdentifier(name, "drawable", packageName).takeIf { it != 0 }
}

/** Opens [url] in the browser; nothing happens without a url or a browser. */
fun Activity.openUrl(url: String?) {
    if (url.isNullOrBlank()) return
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
    }
}

/** Adds [value] unless an element of [list] matches [predicate]. */
fun <T> addIfAbsent(list: MutableList<T>, value: T, predicate: (T) -> Boolean) {
    if (list.none(predicate)) list.add(value)
}

/** The download item for the song. */
fun toMediaInfo(song: Song): MediaInfo = MediaInfo().apply {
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
 * pass the first commit's default-argument form (context, false, 1).
 */
@Suppress("UNUSED_PARAMETER")
fun prepareDownload(context: Context, unused: Boolean = false, mask: Int = 0): File =
    (context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: File(context.filesDir, "music")).apply { mkdirs() }

// Main screen (MainActivity, BootCompletedReceiver). Names are written in full so the imports above stay as they are.

/** Whether every one of [permissions] is granted. */
fun Context.hasPermissions(permissions: Array<String>) = permissions.all {
    androidx.core.content.ContextCompat.checkSelfPermission(this, it) == android.content.pm.PackageManager.PERMISSION_GRANTED
}

/** This app's page on the store's website. */
val Context.storePageUrl get() = "https://play.google.com/store/apps/details?id=$packageName"

/** Opens this app's page in the store app ([market]) or, without one, on the store's website. */
fun Activity.openAppPage(market: Boolean) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(if (market) "market://details?id=$packageName" else storePageUrl)))
    } catch (e: ActivityNotFoundException) {
        if (market) openAppPage(false)
    }
}

fun Activity.openStore() = openAppPage(true)

/** Asks for a rating on the store; either answer marks the app rated (AppSettings.isRated). */
fun Activity.showRatePrompt() = app.ui.dialog.ConfirmDialog(this).showDialog(
    action = { app.core.settings.AppSettings.instance.setRated(true); openStore() },
    cancelListener = { app.core.settings.AppSettings.instance.setRated(true) },
    title = getString(com.selvirel.player.R.string.rate_title),
    body = getString(com.selvirel.player.R.string.rate_body),
    cancel = getString(com.selvirel.player.R.string.update_later),
    okText = getString(com.selvirel.player.R.string.rate_confirm)
)

// Search screen (SearchActivity). Names are written in full so the imports above stay as they are.

/** The field's text after each edit (the latest when the collector is behind). */
fun android.widget.EditText.textChanges(): kotlinx.coroutines.flow.Flow<CharSequence?> {
    val changes = kotlinx.coroutines.flow.MutableSharedFlow<CharSequence?>(0, 1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST)
    addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) {
            changes.tryEmit(s?.toString())
        }
    })
    return changes
}

/** Shows the view fading in, or hides it. */
fun View.animateVisibility(visible: Boolean) = if (visible) show(true) else hide()

private val Context.inputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager

/** Hides the keyboard the field has and clears its focus. */
fun android.widget.EditText.clearFocusOnHidingKeyboard() {
    context.inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    clearFocus()
}

fun android.widget.EditText.clearText() = setText("")

fun Activity.hideKeyboard() {
    inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

/** Whether the device has a connected network. */
@Suppress("DEPRECATION")
val Context.isNetworkConnected: Boolean
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager).activeNetworkInfo?.isConnected == true

fun Song.toSearchItem() = app.player.core.modules.content.model.SearchItem(this)

/**
 * Schedules the daily notification (AlarmReceiver) at each of AdConfig's hours, the next one to
 * come first, while notifications are on. The request code is the hour, as MainActivity cancels them.
 */
fun Context.startAutoAlarm() {
    if (!app.core.settings.AppSettings.instance.isNotificationOn()) return
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager
    for (hour in app.ads.config.AdConfig.instance.hourSchedule.hours) {
        val at = java.util.Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()   // the clock it is compared with below
            set(java.util.Calendar.HOUR_OF_DAY, hour)
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
            set(java.util.Calendar.MILLISECOND, 0)
            if (timeInMillis <= System.currentTimeMillis()) add(java.util.Calendar.DAY_OF_MONTH, 1)
        }
        val intent = Intent(this, com.selvirel.player.modules.alarm.AlarmReceiver::class.java)
        val operation = android.app.PendingIntent.getBroadcast(this, hour, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE)
        alarmManager.setRepeating(android.app.AlarmManager.RTC_WAKEUP, at.timeInMillis, android.app.AlarmManager.INTERVAL_DAY, operation)
    }
}
