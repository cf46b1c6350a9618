/*
 * Gives screens' view models the player actions they share: play a song at once, queue it after
 * the current song, add it to a playlist, and delete its file. Results reach observers through the
 * LiveData fields. Inside viewModelScope, which runs on the main thread, they are set directly;
 * from AsyncRunner jobs and deleteSongFile they are posted. Every edit of the now-playing table
 * ends in queueChanged, which subclasses extend to reload their own view.
 */
package com.selvirel.player.uidisplay

import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.AsyncRunner
import app.core.settings.AppSettings
import app.data.event.QueueChangedEvent
import app.model.Song
import app.player.core.base.data.PlayerRepository
import app.player.core.modules.playback.service.connection.PlayerServiceManager
import app.result.Resource
import com.selvirel.player.MpApplication
import com.selvirel.player.uidisplay.uibase.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

/** The view model of a screen that adds songs to the player (BasePlayerFragment observes it). */
open class BasePlayerViewModel(
    @JvmField val repository: PlayerRepository,
    playerConnection: PlayerServiceManager
) : BaseViewModel(playerConnection) {
    @JvmField val songAddedToQueue = MutableLiveData<Song>()
    /** The song added to a playlist, or null data when the playlist had it already. */
    @JvmField val playlistAddResult = MutableLiveData<Resource<Song>>()
    /** The song deleted, or the error with the song; a RecoverableSecurityException lets the user allow it. */
    @JvmField val songActionResult = MutableLiveData<Resource<Song>>()

    /** Appends song to the now-playing queue and plays it; the job ends once the player is asked. */
    open fun addSong(song: Song) = viewModelScope.launch {
        repository.addNowPlaying(listOf(song))
        songAddedToQueue.value = song
        playerConnection.send { it.playFromMediaId(song.id, null) }
    }

    /** Puts the song in the queue right after the song playing. */
    fun playNext(song: Song): Job = AsyncRunner.launch {
        val queue = repository.getNowPlaying().toMutableList()
        repository.addNowPlaying(listOf(song))
        val current = AppSettings.instance.getCurrentSong()?.id
        // The queue read before the append lacks the new row, so the row taken from the reread
        // table is placed only once. E.g. ids [5, 8, 2] with song 8 current: indexOfLast gives 1
        // and the row goes to index 2, giving [5, 8, new, 2]. With no current song, or one not in
        // the queue, -1 + 1 puts the row first.
        queue.add(queue.indexOfLast { it.id == current } + 1, repository.getNowPlaying().last())
        repository.reorderNowPlaying(queue)
        queueChanged()
    }

    /** After a queue edit: the player takes the queue anew from the table. */
    protected open suspend fun queueChanged() = EventBus.getDefault().post(QueueChangedEvent())

    fun addToPlaylist(song: Song, playlistId: Int) {
        viewModelScope.launch {
            // Runs on the main thread within viewModelScope, so value is set directly rather than
            // posted.
            playlistAddResult.value = Resource.success(song.takeIf { repository.addToPlaylist(song, playlistId) })
        }
    }

    /** Deletes the song's file (url, a local path) from the device. */
    fun deleteSong(song: Song) = AsyncRunner.launch { deleteSongFile(song) }

    /** deleteSong's work, on the caller's thread; SongRetryTask calls it again once the user allowed it. */
    fun deleteSongFile(song: Song) {
        // postValue lets this run on any thread, as deleteSong's AsyncRunner job does. The media
        // store row is deleted before the file, and only a SecurityException is caught.
        songActionResult.postValue(try {
            MpApplication.getAppContext().contentResolver.delete(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", arrayOf(song.url))
            File(song.url).delete()
            Resource.success(song)
        } catch (e: SecurityException) {
            Resource.error(e, song)
        })
    }
}
