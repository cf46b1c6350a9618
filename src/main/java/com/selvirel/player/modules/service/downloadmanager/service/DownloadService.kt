/*
 * Downloads each MediaInfo of a start intent in turn on AsyncRunner, then stops with that start's
 * id. Each song's row is saved twice: once before the transfer, and once after it with the final
 * status, which the DownloadEvent follows. prepareDownload supplies the folder.
 */
package com.selvirel.player.modules.service.downloadmanager.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.async.AsyncRunner
import app.core.media.info.MediaInfo
import app.data.event.DownloadEvent
import app.download.model.DownloadStatus
import app.music.dao.MusicDatabase
import app.music.dao.entity.DownloadingSong
import app.player.core.base.data.PlayerRepository
import common.util.prepareDownload
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.URL

/**
 * Downloads songs into the app's music folder. Started with "extra_action" 1 and
 * "extra_media_info" (an ArrayList of MediaInfo); keeps a downloading row per song, moved from
 * DOWNLOADING to COMPLETED (its url then the file's path) or FAILED, and posts a DownloadEvent
 * with the row when each song ends.
 */
class DownloadService : Service() {
    private val repository by lazy { PlayerRepository(MusicDatabase.getInstance(this).musicDao()) }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val items = intent?.getParcelableArrayListExtra<MediaInfo>(EXTRA_MEDIA_INFO)
        // A wrong action or a missing list stops this start at once; START_NOT_STICKY keeps the
        // system from restarting the service with a null intent.
        if (intent?.getIntExtra(EXTRA_ACTION, 0) != ACTION_DOWNLOAD || items == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val folder = prepareDownload(this)
        AsyncRunner.launch {
            for (item in items) download(item, folder)
            // stopSelf(startId) stops the service only when no later start has arrived, so a
            // second batch keeps it running.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private suspend fun download(item: MediaInfo, folder: File) {
        val row = DownloadingSong().apply {
            id = item.id ?: ""
            title = item.title
            artist = item.artist
            thumbnail = item.thumbnail
            duration = item.duration
            url = item.url
            source = item.source
            isOnline = true
            downloadId = id.hashCode()
            status = DownloadStatus.DOWNLOADING
            timeDownload = System.currentTimeMillis()
        }
        repository.saveDownload(row)
        try {
            // The file is named after the url's last path segment, or after the row id when the
            // path ends in a slash: /a/b/song.mp3 gives song.mp3. A file with the same name is
            // overwritten.
            val file = File(folder, URL(item.url).path.substringAfterLast('/').ifEmpty { row.id })
            URL(item.url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            row.url = file.path
            row.isOnline = false
            row.status = DownloadStatus.COMPLETED
        } catch (e: Exception) {
            // Any exception, whether from the url, the network or the disk, leaves url as the
            // remote address and isOnline true.
            row.status = DownloadStatus.FAILED
        }
        repository.saveDownload(row)
        EventBus.getDefault().post(DownloadEvent(row))
    }

    companion object {
        const val EXTRA_ACTION = "extra_action"
        const val EXTRA_MEDIA_INFO = "extra_media_info"
        const val ACTION_DOWNLOAD = 1
    }
}
