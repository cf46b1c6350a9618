/*
 * Caches recommendations per media id as a JSON string in data; the key is media_id, so a new save
 * replaces the old.
 */
package app.music.dao.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The songs recommended for a media id, as JSON. */
@Entity(tableName = "recommend_music")
public class RecommendMusic {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "media_id")
    public String mediaId = "";
    public String data;
}
