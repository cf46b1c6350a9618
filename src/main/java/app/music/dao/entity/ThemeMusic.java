/*
 * Stores the path of an image; id is generated when saved with 0.
 */
package app.music.dao.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A theme image added by the user. */
@Entity(tableName = "theme_music")
public class ThemeMusic {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String path;
}
