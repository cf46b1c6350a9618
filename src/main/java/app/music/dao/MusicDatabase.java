/*
 * Opens the app's single Room database, music.db, over the entity tables listed below, and hands
 * out its MusicDao. The first getInstance call builds it, and later calls return the same object.
 */
package app.music.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.music.dao.entity.CacheInfoOffline;
import app.music.dao.entity.CacheSongOnline;
import app.music.dao.entity.DownloadingSong;
import app.music.dao.entity.HistorySong;
import app.music.dao.entity.NowPlaying;
import app.music.dao.entity.Playlist;
import app.music.dao.entity.RecommendMusic;
import app.music.dao.entity.SongPlaylist;
import app.music.dao.entity.ThemeMusic;

/**
 * Version 1 with no migrations given, so a schema change needs a new version and a migration.
 */
@Database(entities = {HistorySong.class, NowPlaying.class, DownloadingSong.class, SongPlaylist.class,
        Playlist.class, CacheInfoOffline.class, CacheSongOnline.class, ThemeMusic.class,
        RecommendMusic.class}, version = 1, exportSchema = false)
public abstract class MusicDatabase extends RoomDatabase {
    // volatile so that a thread skipping the lock still sees a fully built instance.
    private static volatile MusicDatabase instance;

    public abstract MusicDao musicDao();

    public static MusicDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicDatabase.class) {
                if (instance == null) {
                    // Built from the application context, so no activity is held by the database.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MusicDatabase.class, "music.db").build();
                }
            }
        }
        return instance;
    }
}
