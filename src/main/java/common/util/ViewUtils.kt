@file:JvmName("ViewUtils")

package common.util

import android.content.Context
import android.os.Environment
import app.core.media.info.MediaInfo
import app.model.Song
import java.io.File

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
