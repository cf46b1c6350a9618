/*
 * Stores a copy of a song tied to a playlist by playlistId. The generated rowId, column id, lets
 * the same song sit in several playlists; rowId 0 asks Room for a new one.
 */
package app.music.dao.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.model.Song;

/** A song in a playlist. */
@Entity(tableName = "song_playlist")
public class SongPlaylist extends Song {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long rowId;
    @ColumnInfo(name = "playlist_id")
    public int playlistId;

    public SongPlaylist() {
    }

    @Ignore
    public SongPlaylist(Song song, int playlistId) {
        super(song);
        this.playlistId = playlistId;
    }
}
