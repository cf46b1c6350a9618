/*
 * Extension functions on MainActivity behind the main drawer's items: the sleep timer, the rate
 * prompt, sharing the app and the theme picker. The picker reads the bundled theme drawables and
 * the stored theme images. It then writes the chosen AppTheme to AppSettings, posts
 * ThemeChangedEvent and calls applyTheme.
 */
package com.selvirel.player.uidisplay.uimain

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.core.settings.AppSettings
import app.core.settings.AppTheme
import app.data.event.ThemeChangedEvent
import app.music.dao.MusicDatabase
import app.ui.dialog.SetAlarmDialog
import com.selvirel.player.R
import common.util.getDrawableId
import common.util.showRatePrompt
import common.util.storePageUrl
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

// The main screen's drawer actions.

fun MainActivity.showSleepTimerDialog() = SetAlarmDialog().show(supportFragmentManager, "SetAlarm")

fun MainActivity.showRatePopup() = showRatePrompt()

fun MainActivity.shareApp() {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getString(R.string.app_name), storePageUrl))
    startActivity(Intent.createChooser(send, null))
}

/**
 * Lists the bundled theme images (theme_0, theme_1, ...) and then the user's (theme_music). The
 * choice keeps the current blur, scrim and darkness, is stored, posted and shown at once.
 */
fun MainActivity.showThemePicker() {
    lifecycleScope.launch {
        // Counts up from theme_0 and stops at the first name with no drawable, so a gap ends the
        // list: theme_0 and theme_2 without theme_1 list only theme_0.
        val bundled = generateSequence(0) { it + 1 }.map { "theme_$it" }.takeWhile { getDrawableId(it) != null }.toList()
        val images = MusicDatabase.getInstance(this@showThemePicker).musicDao().getThemeMusic().map { it.path }
        val names = bundled.indices.map { getString(R.string.theme_item, it + 1) } + images.map { File(it).name }
        AlertDialog.Builder(this@showThemePicker).setTitle(R.string.theme_title)
            .setItems(names.toTypedArray()) { _, which ->
                val current = AppSettings.instance.getAppTheme()
                // Bundled rows come first, so which is split at bundled.size. With 3 bundled and 2
                // images, which 1 gives name theme_1 and an empty path, and which 3 gives an empty
                // name and images[0].
                val name = bundled.getOrElse(which) { "" }
                val path = images.getOrElse(which - bundled.size) { "" }
                AppSettings.instance.setAppTheme(AppTheme(name, path, current.blurRadius, current.alpha, current.isDark))
                EventBus.getDefault().post(ThemeChangedEvent())
                applyTheme()
            }
            .show()
    }
}
