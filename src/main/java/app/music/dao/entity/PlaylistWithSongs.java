/*
 * Room fills playlist from the playlist row and songs with every song_playlist row whose
 * playlist_id equals its id.
 */
package app.music.dao.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/** A playlist with its song_playlist rows. */
public class PlaylistWithSongs {
    @Embedded
    public Playlist playlist;

    @Relation(parentColumn = "id", entityColumn = "playlist_id")
    public List<SongPlaylist> songs;
}
