/*
 * Declares every query the app runs on the music database; Room generates the code, and every
 * method is suspend so callers run it from a coroutine. Most song tables share the Song columns,
 * so the same source, expired_time, isOnline and thumbnail updates recur for each table. They
 * match by media_id and touch every matching row. PlayerRepository calls a part of it for the
 * screens.
 */
package app.music.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import app.download.model.DownloadStatus
import app.music.dao.entity.CacheInfoOffline
import app.music.dao.entity.CacheSongOnline
import app.music.dao.entity.DownloadingSong
import app.music.dao.entity.HistorySong
import app.music.dao.entity.NowPlaying
import app.music.dao.entity.Playlist
import app.music.dao.entity.PlaylistWithSongs
import app.music.dao.entity.RecommendMusic
import app.music.dao.entity.SongPlaylist
import app.music.dao.entity.ThemeMusic

/**
 * Inserts marked onConflict = 1 use Room's REPLACE strategy, so a row with an existing primary key
 * is replaced rather than rejected.
 */
@Dao
interface MusicDao {
    /**
     * Rows come newest first, at most limit of them. In SQLite a negative limit removes the bound.
     */
    @Query("SELECT * FROM history_song ORDER BY timestamp DESC LIMIT :limit")
    suspend fun getHistorySongs(limit: Int): List<HistorySong>

    /**
     * history_song's key is media_id, so replaying a song replaces its row, and the new timestamp
     * moves it to the top of getHistorySongs.
     */
    @Insert(onConflict = 1)
    suspend fun insertHistorySong(historySong: HistorySong)

    /**
     * Updates every row with this media_id, not just one. The thumbnail is left as is, unlike
     * updateHistorySong.
     */
    @Query("UPDATE history_song SET source =:source ,expired_time=:expired, isOnline=:isOnline WHERE media_id =:mediaId")
    suspend fun updateHistorySongState(mediaId: String, expired: Long, source: String?, isOnline: Boolean)

    /**
     * Same as updateHistorySongState, but also rewrites the thumbnail, to null when null is
     * passed.
     */
    @Query("UPDATE history_song SET source =:source ,expired_time=:expired, isOnline=:isOnline, thumbnail=:thumbnail WHERE media_id =:mediaId")
    suspend fun updateHistorySong(mediaId: String, expired: Long, source: String?, isOnline: Boolean, thumbnail: String?)

    /**
     * Room deletes by primary key, so only the media_id of the given row matters.
     */
    @Delete
    suspend fun deleteHistorySong(historySong: HistorySong)

    /**
     * rowId 0 makes Room generate a new id, so the same song can be queued several times; REPLACE
     * only applies when an existing rowId is passed.
     */
    @Insert(onConflict = 1)
    suspend fun insertNowPlaying(nowPlaying: NowPlaying)

    /**
     * Matches the row by rowId, so only this queue entry goes, not other rows of the same song.
     */
    @Delete
    suspend fun deleteNowPlaying(nowPlaying: NowPlaying)

    /**
     * Several rows may share a media_id. Only the most recent is returned, or null when none
     * match.
     */
    @Query("SELECT * FROM now_playing WHERE media_id =:mediaId ORDER BY timestamp DESC LIMIT 1")
    suspend fun getNowPlayingByMediaId(mediaId: String): NowPlaying?

    /**
     * Rows come oldest first; updateNowPlayingTimestamp changes a row's place in this order.
     */
    @Query("SELECT * FROM now_playing ORDER BY timestamp ASC")
    suspend fun getAllNowPlaying(): List<NowPlaying>

    /**
     * Updates every queued row of the song, whichever place it holds in the queue.
     */
    @Query("UPDATE now_playing SET source =:source ,expired_time=:expired, isOnline=:isOnline, thumbnail=:thumbnail WHERE media_id =:mediaId")
    suspend fun updateNowPlayingSource(mediaId: String, expired: Long, source: String?, isOnline: Boolean, thumbnail: String?)

    /**
     * Leaves the thumbnail as it is.
     */
    @Query("UPDATE now_playing SET source =:source ,expired_time=:expired, isOnline=:isOnline WHERE media_id =:mediaId")
    suspend fun updateNowPlayingState(mediaId: String, expired: Long, source: String?, isOnline: Boolean)

    /**
     * Matches the row id, whereas the update queries match media_id.
     */
    @Query("DELETE FROM now_playing WHERE id =:id")
    suspend fun deleteNowPlayingById(id: Long)

    @Query("DELETE FROM now_playing")
    suspend fun clearNowPlaying()

    /**
     * The url argument is written to the source column; the url column is left as is.
     */
    @Query("UPDATE now_playing SET source =:url ,expired_time=:expired, isOnline=:isOnline, thumbnail=:thumbnail WHERE media_id =:mediaId")
    suspend fun updateNowPlayingUrl(mediaId: String, expired: Long, url: String?, isOnline: Boolean, thumbnail: String?)

    /**
     * Counts rows in either status; pass the same status twice to count one.
     */
    @Query("SELECT COUNT(*) FROM downloading WHERE status = :status1 OR  status = :status2")
    suspend fun countDownloadsByStatus(status1: DownloadStatus, status2: DownloadStatus): Int

    /**
     * download_id is the key, so saving the same download again overwrites its row with the new
     * status.
     */
    @Insert(onConflict = 1)
    suspend fun insertDownloading(downloadingSong: DownloadingSong)

    /**
     * Null when no row has this download id.
     */
    @Query("SELECT * FROM downloading WHERE download_id = :downloadId ")
    suspend fun getDownloading(downloadId: Int): DownloadingSong?

    /**
     * Rows with a NULL status are excluded as well, because comparing NULL never yields true.
     */
    @Query("SELECT * FROM downloading WHERE NOT status = :status ORDER BY time_download ASC  ")
    suspend fun getDownloadsNotInStatus(status: DownloadStatus): List<DownloadingSong>

    /**
     * Deletes by download_id.
     */
    @Delete
    suspend fun deleteDownloading(downloadingSong: DownloadingSong)

    /**
     * rowId is generated, so REPLACE never catches a second copy of a song;
     * PlayerRepository.addToPlaylist checks isSongInPlaylist first.
     */
    @Insert(onConflict = 1)
    suspend fun insertSongPlaylist(songPlaylist: SongPlaylist)

    /**
     * EXISTS yields 0 or 1, which maps to Boolean.
     */
    @Query("SELECT EXISTS(SELECT * FROM song_playlist WHERE media_id =:songId AND playlist_id=:playlistId)")
    suspend fun isSongInPlaylist(songId: String, playlistId: Int): Boolean

    /**
     * Highest row id first, so the songs added last come first.
     */
    @Query("SELECT * FROM song_playlist WHERE playlist_id =:playlistId ORDER BY id DESC")
    suspend fun getSongsByPlaylist(playlistId: Int): List<SongPlaylist>

    /**
     * Removes every row of this song in this playlist, duplicates included.
     */
    @Query("DELETE FROM song_playlist WHERE playlist_id =:playlistId AND media_id =:songId")
    suspend fun deletePlaylistSong(playlistId: Int, songId: String)

    /**
     * Matches by media_id only, so the song is updated in every playlist that holds it.
     */
    @Query("UPDATE song_playlist SET source =:source ,expired_time=:expired, isOnline=:isOnline, thumbnail=:thumbnail WHERE media_id =:mediaId")
    suspend fun updateSongPlaylistSource(mediaId: String, expired: Long, source: String?, isOnline: Boolean, thumbnail: String?)

    /**
     * Leaves the thumbnail untouched, in every playlist holding the song.
     */
    @Query("UPDATE song_playlist SET source =:source ,expired_time=:expired, isOnline=:isOnline WHERE media_id =:mediaId")
    suspend fun updateSongPlaylistState(mediaId: String, expired: Long, source: String?, isOnline: Boolean)

    /**
     * Used before deleting a playlist, since the entities declare no foreign key that would remove
     * its songs.
     */
    @Query("DELETE FROM song_playlist WHERE playlist_id =:playlistId")
    suspend fun deleteSongsByPlaylist(playlistId: Int)

    /**
     * Removes the song from every playlist at once.
     */
    @Query("DELETE FROM song_playlist WHERE media_id =:mediaId")
    suspend fun deleteSongFromPlaylists(mediaId: String)

    /**
     * Null when the song isn't in the playlist.
     */
    @Query("SELECT * FROM song_playlist WHERE media_id =:songId AND playlist_id =:playlistId")
    suspend fun getSongPlaylist(songId: String, playlistId: Int): SongPlaylist?

    /**
     * Returns the row id of the inserted or replacing row.
     */
    @Insert(onConflict = 1)
    suspend fun insertPlaylist(playlist: Playlist): Long

    /**
     * Least recently modified first.
     */
    @Query("SELECT * FROM playlist ORDER BY date_modify ASC")
    suspend fun getAllPlaylists(): List<Playlist>

    /**
     * The songs come from the song_playlist rows whose playlist_id equals this id; null when no
     * playlist has it.
     */
    @Query("SELECT * FROM playlist WHERE id =:playlistId")
    suspend fun getPlaylistById(playlistId: Int): PlaylistWithSongs?

    @Delete
    suspend fun deletePlaylist(playlist: Playlist)

    /**
     * Null when no file carries this media id.
     */
    @Query("SELECT * FROM cache_info_offline WHERE media_id =:mediaId")
    suspend fun getCacheInfoById(mediaId: String): CacheInfoOffline?

    @Query("SELECT * FROM cache_info_offline WHERE media_path =:mediaPath")
    suspend fun getCacheInfoByPath(mediaPath: String): CacheInfoOffline?

    @Insert(onConflict = 1)
    suspend fun insertCacheInfo(cacheInfo: CacheInfoOffline)

    /**
     * source is a file path matched against media_path, the key, so at most one row goes.
     */
    @Query("DELETE FROM cache_info_offline WHERE media_path =:source")
    suspend fun deleteCacheInfoByPath(source: String)

    /**
     * media_id is the key, so a newer resolved source replaces the old row.
     */
    @Insert(onConflict = 1)
    suspend fun insertCacheSongOnline(cacheSongOnline: CacheSongOnline)

    @Query("SELECT * FROM cache_song_online WHERE media_id =:mediaId")
    suspend fun getCacheSongOnline(mediaId: String): CacheSongOnline?

    @Delete
    suspend fun deleteCacheSongOnline(cacheSongOnline: CacheSongOnline)

    /**
     * Returns the new row's id.
     */
    @Insert(onConflict = 1)
    suspend fun insertThemeMusic(themeMusic: ThemeMusic): Long

    /**
     * Newest added first.
     */
    @Query("SELECT * FROM theme_music  ORDER BY id DESC  ")
    suspend fun getThemeMusic(): List<ThemeMusic>

    /**
     * Returns the number of rows updated, which is 0 when no row has this id.
     */
    @Query("UPDATE now_playing SET timestamp=:timestamp WHERE id =:id")
    suspend fun updateNowPlayingTimestamp(id: Long, timestamp: Long): Int

    /**
     * One row per media id; saving again replaces the stored JSON.
     */
    @Insert(onConflict = 1)
    suspend fun insertRecommendMusic(recommendMusic: RecommendMusic)

    @Query("SELECT * FROM recommend_music WHERE media_id =:mediaId")
    suspend fun getRecommendMusic(mediaId: String): RecommendMusic?
}
