/*
 * A single shared instance reads and writes each setting through Preferences under fixed keys,
 * with a default for every absent value.
 */
package app.core.settings

import app.model.Song
import app.prefs.Preferences

/** The app's settings, kept in Preferences. */
class AppSettings private constructor() {
    /**
     * Because this is a getter, the Preferences instance is fetched on every call.
     */
    private val prefs get() = Preferences.getInstance()

    /** Adds count to the action counter (downloads started, songs added). */
    fun update(count: Int) = prefs.put(KEY_ACTION_COUNT, launchCount() + count)

    /** The action counter. */
    fun launchCount(): Int = prefs.get(KEY_ACTION_COUNT, Int::class.java, 0)

    /** The sleep timer's end time in epoch millis, 0 when off. */
    fun getAlarmTime(): Long = prefs.get(KEY_ALARM_TIME, Long::class.java, 0L)

    fun setAlarmTime(time: Long) = prefs.put(KEY_ALARM_TIME, time)

    fun getAppTheme(): AppTheme = prefs.get(KEY_THEME, AppTheme::class.java, AppTheme.LIGHT)

    fun setAppTheme(theme: AppTheme) = prefs.put(KEY_THEME, theme)

    fun isNotificationOn(): Boolean = prefs.get("key_enable_auto_notification", Boolean::class.java, true)

    fun isRated(): Boolean = prefs.get("key_rated", Boolean::class.java, false)

    fun setRated(rated: Boolean) = prefs.put("key_rated", rated)

    /**
     * Returns null when no song has been stored.
     */
    fun getCurrentSong(): Song? = prefs.get(KEY_CURRENT_SONG, Song::class.java, null)

    fun setCurrentSong(song: Song?) = prefs.put(KEY_CURRENT_SONG, song)

    companion object {
        // Values are stored under these strings, so renaming a key makes its old value read as the
        // default.
        private const val KEY_ACTION_COUNT = "key_action_count"
        private const val KEY_ALARM_TIME = "key_alarm_time"
        private const val KEY_THEME = "key_app_theme"
        private const val KEY_CURRENT_SONG = "key_current_song"

        @JvmField
        val instance = AppSettings()
    }
}
