/*
 * Holds one song's fields and moves them between screens and services as a Parcel. The database
 * entities extend it, so every song table shares these columns. The copy constructor is how
 * HistorySong, NowPlaying, SongPlaylist and SearchItem take over a song. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

/**
 * A song as the lists, the player and the database rows show it. The song tables of MusicDao
 * extend this class, so its fields are their common columns.
 */
public class Song implements Parcelable {
    /** The media id. */
    @NonNull
    @ColumnInfo(name = "media_id")
    public String id = "";
    public String title;
    public String artist;
    public String thumbnail;
    public long duration;
    /** The song's page: "http..." for an online song, else a local path. */
    public String url;
    /** The playable source, valid until expiredTime for an online song. */
    public String source;
    @ColumnInfo(name = "expired_time")
    public long expiredTime;
    public boolean isOnline;

    public Song() {
    }

    /**
     * Copies every field, including source and expiredTime, so a copied online song keeps its
     * resolved source.
     */
    public Song(Song other) {
        id = other.id;
        title = other.title;
        artist = other.artist;
        thumbnail = other.thumbnail;
        duration = other.duration;
        url = other.url;
        source = other.source;
        expiredTime = other.expiredTime;
        isOnline = other.isOnline;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later field. A null id becomes an empty string to keep the non-null rule.
     */
    protected Song(Parcel in) {
        String mediaId = in.readString();
        id = mediaId == null ? "" : mediaId;
        title = in.readString();
        artist = in.readString();
        thumbnail = in.readString();
        duration = in.readLong();
        url = in.readString();
        source = in.readString();
        expiredTime = in.readLong();
        isOnline = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(thumbnail);
        dest.writeLong(duration);
        dest.writeString(url);
        dest.writeString(source);
        dest.writeLong(expiredTime);
        // isOnline travels as 1 or 0 here, and the reader treats any non-zero value as true.
        dest.writeInt(isOnline ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
