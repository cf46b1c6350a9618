package app.music.dao.entity;

import androidx.room.Entity;

import app.model.Song;

/** An online song with its resolved source, one row per media id. */
@Entity(tableName = "cache_song_online", primaryKeys = "media_id")
public class CacheSongOnline extends Song {
}
