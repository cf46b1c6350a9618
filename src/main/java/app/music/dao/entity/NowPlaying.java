/*
 * Stores one queue entry as a copy of a song plus its timestamp. The generated rowId, column id,
 * lets one song sit in the queue more than once; 0 asks Room for a new id.
 */
package app.music.dao.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.model.Song;

/** A row of the now-playing queue, which is ordered by timestamp. */
@Entity(tableName = "now_playing")
public class NowPlaying extends Song {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long rowId;
    public long timestamp;

    public NowPlaying() {
    }

    @Ignore
    public NowPlaying(Song song, long timestamp) {
        super(song);
        this.timestamp = timestamp;
    }
}
