/*
 * Stores a named playlist and when it was last modified. An id of 0 lets Room generate one; any
 * other id, such as PlayerRepository.FAVORITE_ID, is stored as given.
 */
package app.music.dao.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "playlist")
public class Playlist {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    @ColumnInfo(name = "date_modify")
    public long dateModify;

    public Playlist() {
    }

    @Ignore
    public Playlist(int id, String name, long dateModify) {
        this.id = id;
        this.name = name;
        this.dateModify = dateModify;
    }
}
