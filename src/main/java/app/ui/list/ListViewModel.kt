/*
 * Loads the rows of a list screen on the IO dispatcher and publishes them through items on the
 * main thread. load picks a repository query, the media store or the search service by ListSource
 * code. Any exception during the read becomes an empty list, so observers always receive a list.
 * deviceSongs turns media store rows into Song objects.
 */
package app.ui.list

import android.provider.MediaStore.Audio.Media
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.download.model.DownloadStatus
import app.model.Song
import app.player.core.base.data.PlayerRepository
import app.player.core.modules.playback.service.connection.PlayerServiceManager
import app.player.core.modules.search.service.SearchService
import com.selvirel.player.MpApplication
import com.selvirel.player.uidisplay.BasePlayerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The items of a list screen, from its source (ListSource); an unreachable source shows as empty. */
class ListViewModel(repository: PlayerRepository, manager: PlayerServiceManager) : BasePlayerViewModel(repository, manager) {
    /**
     * Typed List<Any> because, depending on the source, the rows are playlists, songs or download
     * rows.
     */
    @JvmField val items = MutableLiveData<List<Any>>()

    /** playlistId: the playlist whose songs PLAYLIST_SONGS lists. */
    fun load(source: Int, playlistId: Int = 0) = viewModelScope.launch {
        items.value = withContext(Dispatchers.IO) {
            runCatching<List<Any>> {
                // A code with no branch, TOP among them, falls to the search service's top songs.
                when (source) {
                    // Each playlist is read again by id to get it with its songs; ids that are no
                    // longer found are dropped.
                    ListSource.PLAYLISTS -> repository.getPlaylists().mapNotNull { repository.getPlaylist(it.id) }
                    ListSource.PLAYLIST_SONGS -> repository.getPlaylist(playlistId)?.songs.orEmpty()
                    ListSource.RECENT -> repository.getHistory(ListSource.RECENT_LIMIT)
                    ListSource.HISTORY -> repository.getHistory(-1)
                    ListSource.DOWNLOADS -> repository.getDownloadsNotIn(DownloadStatus.FAILED)
                    ListSource.DEVICE -> deviceSongs()
                    else -> SearchService().topSongs()
                }
            }.getOrDefault(emptyList())
        }
    }

    /** The device's music from the media store, by title. */
    private fun deviceSongs(): List<Song> {
        // The column order matters, because the mapping below reads the columns by index 0 to 4.
        val columns = arrayOf(Media._ID, Media.TITLE, Media.ARTIST, Media.DURATION, Media.DATA)
        val cursor = MpApplication.getAppContext().contentResolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, Media.TITLE)
        // The sequence yields the same cursor, moved one row at each step, so each map call reads
        // its row before the next move; toList drains it before use closes the cursor, and a null
        // cursor gives an empty list.
        return cursor?.use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                Song().apply {
                    id = it.getLong(0).toString()
                    title = it.getString(1)
                    artist = it.getString(2)
                    // The media store gives milliseconds, and this keeps whole seconds: 215500
                    // becomes 215.
                    duration = it.getLong(3) / 1000
                    url = it.getString(4)
                    source = url
                }
            }.toList()
        }.orEmpty()
    }
}

/** What a list screen shows. */
object ListSource {
    const val PLAYLISTS = 0
    const val PLAYLIST_SONGS = 1
    const val RECENT = 2
    const val HISTORY = 3
    const val DOWNLOADS = 4
    const val DEVICE = 5
    const val TOP = 6
    const val RECENT_LIMIT = 10
}
