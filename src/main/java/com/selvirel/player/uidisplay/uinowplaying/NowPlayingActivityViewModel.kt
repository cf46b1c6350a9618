/*
 * Adds the queue screen's state to the base player actions. All reads go through load, which fills
 * the queue LiveData it is given plus the current song's index, thumbnail and favourite. refresh
 * loads into playlistLiveData and runs on every current-song change. Edits reload into
 * songsUpdatedLiveData through queueChanged. Position, duration, state, buffering and current song
 * are the connection's own LiveData, passed on unchanged.
 */
package com.selvirel.player.uidisplay.uinowplaying

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.async.AsyncRunner
import app.core.settings.AppSettings
import app.model.Song
import app.music.dao.entity.NowPlaying
import app.player.core.base.data.PlayerRepository
import app.player.core.modules.playback.service.connection.PlayerServiceManager
import app.result.Resource
import com.selvirel.player.uidisplay.BasePlayerViewModel
import kotlinx.coroutines.Job
import org.koin.core.context.GlobalContext

/**
 * The now-playing screen: the queue (now_playing), the song playing (AppSettings' current song)
 * with its index, thumbnail and favourite state, and the player's position, duration, state and
 * buffering. Queue edits (add, remove, move) are refused while the queue is locked.
 */
class NowPlayingActivityViewModel(repository: PlayerRepository, playerConnection: PlayerServiceManager) :
    BasePlayerViewModel(repository, playerConnection) {
    @JvmField val playlistLiveData = MutableLiveData<Resource<List<Song>>>()
    /** The queue after an edit made on this screen; the list keeps its edit mode. */
    @JvmField val songsUpdatedLiveData = MutableLiveData<Resource<List<Song>>>()
    /**
     * Holds -1 until the first load, and while the current song is not in the queue.
     */
    @JvmField val currentSongIndexLiveData = MutableLiveData(-1)
    /** Whether the queue is locked: true after setQueueLocked(true). */
    @JvmField val autoPlayLiveData = MutableLiveData(false)
    @JvmField val positionLiveData: LiveData<Long> = playerConnection.position
    @JvmField val durationLiveData: LiveData<Long> = playerConnection.duration
    @JvmField val playbackStateLiveData: LiveData<PlaybackStateCompat?> = playerConnection.playbackState
    @JvmField val bufferingLiveData: LiveData<Boolean> = playerConnection.buffering
    @JvmField val songLiveData: LiveData<Song?> = playerConnection.currentSong
    @JvmField val thumbnailLiveData = MutableLiveData<String?>()
    @JvmField val favoriteLiveData = MutableLiveData(false)

    @Volatile
    private var queueLocked = false
    private val songChanged = Observer<Song?> { refresh() }

    init {
        // observeForever has no lifecycle owner, so onCleared must remove the observer. Otherwise
        // the connection's LiveData keeps this view model reachable and refreshing.
        playerConnection.currentSong.observeForever(songChanged)
    }

    override fun onCleared() = playerConnection.currentSong.removeObserver(songChanged)

    /** Reads the queue and the song playing again. */
    fun refresh(): Job = AsyncRunner.launch { load(playlistLiveData) }

    private suspend fun load(target: MutableLiveData<Resource<List<Song>>>) {
        val queue = repository.getNowPlaying()
        val song = AppSettings.instance.getCurrentSong()
        target.postValue(Resource.success(queue))
        // The last row with the current id wins: ids [7, 3, 7] with song 7 current give index 2.
        currentSongIndexLiveData.postValue(queue.indexOfLast { it.id == song?.id })
        thumbnailLiveData.postValue(song?.thumbnail)
        favoriteLiveData.postValue(song != null && repository.isFavorite(song))
    }

    /** Marks the song, a row of the queue, as the one selected. */
    fun selectSong(song: Song) {
        val queue = playlistLiveData.value?.data ?: return
        // Before any load there is no queue, and nothing changes. Equality finds the exact row
        // first. A song equal to no row falls back to the last row with its id, or to -1.
        currentSongIndexLiveData.value = queue.indexOf(song).takeIf { it >= 0 } ?: queue.indexOfLast { it.id == song.id }
    }

    fun toggleFavorite(song: Song): Job = AsyncRunner.launch {
        val favorite = repository.toggleFavorite(song)
        // Posted only if the song is still the current one, so toggling another row's song leaves
        // the shown state alone.
        if (song.id == AppSettings.instance.getCurrentSong()?.id) favoriteLiveData.postValue(favorite)
    }

    /** The player takes the edited queue, and the list shows it. */
    override suspend fun queueChanged() {
        // The event goes out before the reload. This override also runs for the base class's
        // playNext.
        super.queueChanged()
        load(songsUpdatedLiveData)
    }

    /** Adds the song to a new playlist of that name; a blank name is refused (null). */
    fun addToPlaylist(song: Song, name: String): Job? = addToPlaylist(listOf(song), name)

    fun addToPlaylist(songs: List<Song>, name: String): Job? {
        if (name.isBlank()) return null
        return AsyncRunner.launch {
            // The trimmed name is used, and the returned id is narrowed to Int for addToPlaylist.
            val playlistId = repository.createPlaylist(name.trim()).toInt()
            songs.forEach { repository.addToPlaylist(it, playlistId) }
            // The first song stands for the whole batch; an empty list posts success with null
            // data.
            playlistAddResult.postValue(Resource.success(songs.firstOrNull()))
        }
    }

    fun setQueueLocked(locked: Boolean) {
        queueLocked = locked
        // Sets value directly, so this must be called on the main thread.
        autoPlayLiveData.value = locked
    }

    suspend fun addSongs(songs: List<Song>) {
        // While locked, the call returns without touching the table or posting anything.
        if (queueLocked) return
        repository.addNowPlaying(songs)
        queueChanged()
    }

    /** Removes the song's row (or its last row, for a song not taken from the queue). */
    suspend fun removeSong(song: Song) {
        if (queueLocked) return
        val queue = repository.getNowPlaying()
        // If nothing matches, nothing is removed and queueChanged is skipped.
        val row = queue.firstOrNull { it.rowId == (song as? NowPlaying)?.rowId } ?: queue.lastOrNull { it.id == song.id } ?: return
        repository.removeNowPlaying(row)
        queueChanged()
    }

    /** Moves the queue's song at fromPosition to toPosition. */
    suspend fun moveSongs(fromPosition: Int, toPosition: Int) {
        val queue = repository.getNowPlaying().toMutableList()
        // Out-of-range positions are ignored without error. E.g. [A, B, C] moved from 2 to 0 gives
        // [C, A, B]; from 0 to 2 gives [B, C, A].
        if (queueLocked || fromPosition !in queue.indices || toPosition !in queue.indices) return
        queue.add(toPosition, queue.removeAt(fromPosition))
        repository.reorderNowPlaying(queue)
        queueChanged()
    }

    class Factory(private val manager: PlayerServiceManager) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NowPlayingActivityViewModel(GlobalContext.get().get(), manager) as T
    }
}
