package app.music.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import app.download.model.DownloadStatus;
import app.music.dao.entity.CacheInfoOffline;
import app.music.dao.entity.CacheSongOnline;
import app.music.dao.entity.DownloadingSong;
import app.music.dao.entity.HistorySong;
import app.music.dao.entity.NowPlaying;
import app.music.dao.entity.Playlist;
import app.music.dao.entity.PlaylistWithSongs;
import app.music.dao.entity.RecommendMusic;
import app.music.dao.entity.SongPlaylist;
import app.music.dao.entity.ThemeMusic;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Inserts marked onConflict = 1 use Room's REPLACE strategy, so a row with an existing primary key
 * is replaced rather than rejected.
 */
@Dao
public interface MusicDao {
    /**
     * Rows come newest first, at most limit of them. In SQLite a negative limit removes the bound.
     */
    @Query("SELECT * FROM history_song ORDER BY timestamp DESC LIMIT :limit")
    Object getHistorySongs(int limit, Continuation<? super List<HistorySong>> continuation);

    @Insert(onConflict = 1)
    Object insertHistorySong(HistorySong historySong, Continuation<? super Unit> continuation);

    /**
     * Updates every row with this media_id, not just one. The thumbnail is left as is, unlike
     * updateHistorySong.
     */
    @Query("UPDATE history_song SET source =:source ,expired_time=:expired, isOnline=:isOnline WHERE media_id =:mediaId")
    Object updateHistorySongState(String mediaId, long expired, String source, boolean isOnline, Continuation<? super Unit> continuation);

    @Query("UPDATE history_song SET source =:source ,expired_time=:expired, isOnline=:isOnline, thumbnail=:thumbnail WHERE media_id =:mediaId")
    Object updateHistorySong(String mediaId, long expired, String source, boolean isOnline, String thumbnail, Continuation<? super Unit> continuation);

    @Delete
    Object deleteHistorySong(HistorySong historySong, Continuation<? super Unit> continuation);

    @Insert(onConflict = 1)
    Object insertNowPlaying(NowPlaying nowPlaying, Continuation<? super Unit> continuation);

    @Delete
    Object deleteNowPlaying(NowPlaying nowPlaying, Continuation<? super Unit> continuation);

    /**
     * Several rows may share a media_id. Only the most recent is returned, or null when none
     * match.
     */
    @Query("SELECT * FROM now_playing WHERE media_id =:mediaId ORDER BY timestamp DESC LIMIT 1")
    Object getNowPlayingByMediaId(String mediaId, Continuation<? super NowPlaying> continuation);

    /**
     * Rows come oldest first; updateNowPlayingTimestamp changes a row's place in this order.
     */
    @Query("SELECT * FROM now_playing ORDER BY timestamp ASC")
    Object getAllNowPlaying(Continuation<? super List<NowPlaying>> continuation);

    @Query("UPDATE now_playing SET source =:source ,expired_time=:expired, isOnline=:isOnline, thumbnail=:thumbnail WHERE media_id =:mediaId")
    Object updateNowPlayingSource(String mediaId, long expired, String source, boolean isOnline, String thumbnail, Continuation<? super Unit> continuation);

    @Query("UPDATE now_playing SET source =:source ,expired_time=:expired, isOnline=:isOnline WHERE media_id =:mediaId")
    Object updateNowPlayingState(String mediaId, long expired, String source, boolean isOnline, Continuation<? super Unit> continuation);

    /**
     * Matches the row id, whereas the update queries match media_id.
     */
    @Query("DELETE FROM now_playing WHERE id =:id")
    Object deleteNowPlayingById(long id, Continuation<? super Unit> continuation);

    @Query("DELETE FROM now_playing")
    Object clearNowPlaying(Continuation<? super Unit> continuation);

    @Query("UPDATE now_playing SET source =:url ,expired_time=:expired, isOnline=:isOnline, thumbnail=:thumbnail WHERE media_id =:mediaId")
    Object updateNowPlayingUrl(String mediaId, long expired, String url, boolean isOnline, String thumbnail, Continuation<? super Unit> continuation);

    /**
     * Counts rows in either status; pass the same status twice to count one.
     */
    @Query("SELECT COUNT(*) FROM downloading WHERE status = :status1 OR  status = :status2")
    Object countDownloadsByStatus(DownloadStatus status1, DownloadStatus status2, Continuation<? super Integer> continuation);

    @Insert(onConflict = 1)
    Object insertDownloading(DownloadingSong downloadingSong, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM downloading WHERE download_id = :downloadId ")
    Object getDownloading(int downloadId, Continuation<? super DownloadingSong> continuation);

    /**
     * Rows with a NULL status are excluded as well, because comparing NULL never yields true.
     */
    @Query("SELECT * FROM downloading WHERE NOT status = :status ORDER BY time_download ASC  ")
    Object getDownloadsNotInStatus(DownloadStatus status, Continuation<? super List<DownloadingSong>> continuation);

    @Delete
    Object deleteDownloading(DownloadingSong downloadingSong, Continuation<? super Unit> continuation);

    @Insert(onConflict = 1)
    Object insertSongPlaylist(SongPlaylist songPlaylist, Continuation<? super Unit> continuation);

    /**
     * EXISTS yields 0 or 1, which maps to Boolean.
     */
    @Query("SELECT EXISTS(SELECT * FROM song_playlist WHERE media_id =:songId AND playlist_id=:playlistId)")
    Object isSongInPlaylist(String songId, int playlistId, Continuation<? super Boolean> continuation);

    @Query("SELECT * FROM song_playlist WHERE playlist_id =:playlistId ORDER BY id DESC")
    Object getSongsByPlaylist(int playlistId, Continuation<? super List<SongPlaylist>> continuation);

    @Query("DELETE FROM song_playlist WHERE playlist_id =:playlistId AND media_id =:songId")
    Object deletePlaylistSong(int playlistId, String songId, Continuation<? super Unit> continuation);

    /**
     * Matches by media_id only, so the song is updated in every playlist that holds it.
     */
    @Query("UPDATE song_playlist SET source =:source ,expired_time=:expired, isOnline=:isOnline, thumbnail=:thumbnail WHERE media_id =:mediaId")
    Object updateSongPlaylistSource(String mediaId, long expired, String source, boolean isOnline, String thumbnail, Continuation<? super Unit> continuation);

    @Query("UPDATE song_playlist SET source =:source ,expired_time=:expired, isOnline=:isOnline WHERE media_id =:mediaId")
    Object updateSongPlaylistState(String mediaId, long expired, String source, boolean isOnline, Continuation<? super Unit> continuation);

    @Query("DELETE FROM song_playlist WHERE playlist_id =:playlistId")
    Object deleteSongsByPlaylist(int playlistId, Continuation<? super Unit> continuation);

    /**
     * Removes the song from every playlist at once.
     */
    @Query("DELETE FROM song_playlist WHERE media_id =:mediaId")
    Object deleteSongFromPlaylists(String mediaId, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM song_playlist WHERE media_id =:songId AND playlist_id =:playlistId")
    Object getSongPlaylist(String songId, int playlistId, Continuation<? super SongPlaylist> continuation);

    /**
     * Returns the row id of the inserted or replacing row.
     */
    @Insert(onConflict = 1)
    Object insertPlaylist(Playlist playlist, Continuation<? super Long> continuation);

    @Query("SELECT * FROM playlist ORDER BY date_modify ASC")
    Object getAllPlaylists(Continuation<? super List<Playlist>> continuation);

    @Query("SELECT * FROM playlist WHERE id =:playlistId")
    Object getPlaylistById(int playlistId, Continuation<? super PlaylistWithSongs> continuation);

    @Delete
    Object deletePlaylist(Playlist playlist, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM cache_info_offline WHERE media_id =:mediaId")
    Object getCacheInfoById(String mediaId, Continuation<? super CacheInfoOffline> continuation);

    @Query("SELECT * FROM cache_info_offline WHERE media_path =:mediaPath")
    Object getCacheInfoByPath(String mediaPath, Continuation<? super CacheInfoOffline> continuation);

    @Insert(onConflict = 1)
    Object insertCacheInfo(CacheInfoOffline cacheInfo, Continuation<? super Unit> continuation);

    @Query("DELETE FROM cache_info_offline WHERE media_path =:source")
    Object deleteCacheInfoByPath(String source, Continuation<? super Unit> continuation);

    @Insert(onConflict = 1)
    Object insertCacheSongOnline(CacheSongOnline cacheSongOnline, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM cache_song_online WHERE media_id =:mediaId")
    Object getCacheSongOnline(String mediaId, Continuation<? super CacheSongOnline> continuation);

    @Delete
    Object deleteCacheSongOnline(CacheSongOnline cacheSongOnline, Continuation<? super Unit> continuation);

    @Insert(onConflict = 1)
    Object insertThemeMusic(ThemeMusic themeMusic, Continuation<? super Long> continuation);

    @Query("SELECT * FROM theme_music  ORDER BY id DESC  ")
    Object getThemeMusic(Continuation<? super List<ThemeMusic>> continuation);

    /**
     * Returns the number of rows updated, which is 0 when no row has this id.
     */
    @Query("UPDATE now_playing SET timestamp=:timestamp WHERE id =:id")
    Object updateNowPlayingTimestamp(long id, long timestamp, Continuation<? super Integer> continuation);

    @Insert(onConflict = 1)
    Object insertRecommendMusic(RecommendMusic recommendMusic, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM recommend_music WHERE media_id =:mediaId")
    Object getRecommendMusic(String mediaId, Continuation<? super RecommendMusic> continuation);
}
