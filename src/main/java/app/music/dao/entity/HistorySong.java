/*
 * Stores a played song with the time it was played. The Song constructor copies the song, and
 * @Ignore keeps Room on the no-argument constructor when reading rows.
 */
package app.music.dao.entity;

import androidx.room.Entity;
import androidx.room.Ignore;

import app.model.Song;

/** A played song; one row per media id, timestamp is when it was last played. */
@Entity(tableName = "history_song", primaryKeys = "media_id")
public class HistorySong extends Song {
    public long timestamp;

    public HistorySong() {
    }

    @Ignore
    public HistorySong(Song song, long timestamp) {
        super(song);
        this.timestamp = timestamp;
    }
}
