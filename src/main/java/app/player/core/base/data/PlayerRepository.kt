/*
 * Turns the view models' actions into MusicDao calls, stamping rows with System.currentTimeMillis
 * where order matters. The queue and history are ordered by those timestamps. Playlists hold
 * copies of songs in song_playlist. Favourites are just the playlist with id FAVORITE_ID, created
 * on first use.
 */
package app.player.core.base.data

import app.download.model.DownloadStatus
import app.model.Song
import app.music.dao.MusicDao
import app.music.dao.entity.DownloadingSong
import app.music.dao.entity.HistorySong
import app.music.dao.entity.NowPlaying
import app.music.dao.entity.Playlist
import app.music.dao.entity.PlaylistWithSongs
import app.music.dao.entity.SongPlaylist

/** The music database as the view models use it: history, the now-playing queue, playlists,
 * favourites and downloads. */
class PlayerRepository(private val dao: MusicDao) {
    /**
     * The timestamp is now, and the row replaces any earlier one of the same song, moving it to
     * the top.
     */
    suspend fun addHistory(song: Song) = dao.insertHistorySong(HistorySong(song, System.currentTimeMillis()))

    /** Newest first, at most limit songs. */
    suspend fun getHistory(limit: Int): List<HistorySong> = dao.getHistorySongs(limit)

    suspend fun deleteHistory(song: HistorySong) = dao.deleteHistorySong(song)

    /** The queue in play order. */
    suspend fun getNowPlaying(): List<NowPlaying> = dao.getAllNowPlaying()

    /** Appends the songs to the end of the queue. */
    suspend fun addNowPlaying(songs: List<Song>) {
        val now = System.currentTimeMillis()
        // Adding i keeps the given order within one call: three songs at now = 1000 get 1000, 1001
        // and 1002.
        songs.forEachIndexed { i, song -> dao.insertNowPlaying(NowPlaying(song, now + i)) }
    }

    /**
     * Deletes by rowId, so other queue entries of the same song stay.
     */
    suspend fun removeNowPlaying(row: NowPlaying) = dao.deleteNowPlayingById(row.rowId)

    suspend fun clearNowPlaying() = dao.clearNowPlaying()

    /** Stores the queue in the order given, by new timestamps. */
    suspend fun reorderNowPlaying(queue: List<NowPlaying>) {
        val now = System.currentTimeMillis()
        // Rewrites each row's timestamp so getNowPlaying returns them in list order; at now = 5000
        // the first row gets 5000 and the third 5002.
        queue.forEachIndexed { i, row -> dao.updateNowPlayingTimestamp(row.rowId, now + i) }
    }

    /** Returns the new playlist's id. */
    suspend fun createPlaylist(name: String): Long =
        dao.insertPlaylist(Playlist(0, name, System.currentTimeMillis()))

    suspend fun getPlaylists(): List<Playlist> = dao.getAllPlaylists()

    suspend fun getPlaylist(playlistId: Int): PlaylistWithSongs? = dao.getPlaylistById(playlistId)

    /** Returns false when the song is already in the playlist. */
    suspend fun addToPlaylist(song: Song, playlistId: Int): Boolean {
        // The check is needed because song_playlist rows get generated ids, so inserting again
        // would add a duplicate rather than replace.
        if (dao.isSongInPlaylist(song.id, playlistId)) return false
        dao.insertSongPlaylist(SongPlaylist(song, playlistId))
        return true
    }

    suspend fun isInPlaylist(song: Song, playlistId: Int): Boolean = dao.isSongInPlaylist(song.id, playlistId)

    suspend fun removeFromPlaylist(song: Song, playlistId: Int) = dao.deletePlaylistSong(playlistId, song.id)

    suspend fun deletePlaylist(playlist: Playlist) {
        // Removes the playlist's songs first, since deleting the playlist row alone leaves them
        // behind.
        dao.deleteSongsByPlaylist(playlist.id)
        dao.deletePlaylist(playlist)
    }

    suspend fun isFavorite(song: Song): Boolean = isInPlaylist(song, FAVORITE_ID)

    /** Favourites are the playlist FAVORITE_ID. Returns whether the song is now a favourite. */
    suspend fun toggleFavorite(song: Song): Boolean {
        if (isFavorite(song)) {
            removeFromPlaylist(song, FAVORITE_ID)
            return false
        }
        // The favourites playlist row is made on first use, with the fixed id -1 rather than a
        // generated one.
        if (getPlaylist(FAVORITE_ID) == null) {
            dao.insertPlaylist(Playlist(FAVORITE_ID, "Favorite", System.currentTimeMillis()))
        }
        // True here, since the song was just found not to be a favourite.
        return addToPlaylist(song, FAVORITE_ID)
    }

    suspend fun saveDownload(item: DownloadingSong) = dao.insertDownloading(item)

    suspend fun getDownload(downloadId: Int): DownloadingSong? = dao.getDownloading(downloadId)

    /** Counts the downloads in either status. */
    suspend fun countDownloads(status1: DownloadStatus, status2: DownloadStatus): Int =
        dao.countDownloadsByStatus(status1, status2)

    /** The downloads not in status, oldest first. */
    suspend fun getDownloadsNotIn(status: DownloadStatus): List<DownloadingSong> = dao.getDownloadsNotInStatus(status)

    suspend fun deleteDownload(item: DownloadingSong) = dao.deleteDownloading(item)

    companion object {
        // Negative, so it cannot clash with the positive ids Room generates for playlists made by
        // createPlaylist.
        const val FAVORITE_ID = -1
    }
}
