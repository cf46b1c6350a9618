/*
 * Maps a local file's path to a media id; the path is the key, so one file holds one id and saving
 * it again replaces it.
 */
package app.music.dao.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The media id of a local file. */
@Entity(tableName = "cache_info_offline")
public class CacheInfoOffline {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "media_path")
    public String mediaPath = "";
    @ColumnInfo(name = "media_id")
    public String mediaId;
}
