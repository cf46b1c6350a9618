/*
 * Carries one song's fields as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order that writeToParcel writes them.
 */
package app.core.media.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item handed to DownloadService in "extra_media_info".
 */
public class MediaInfo implements Parcelable {
    public String id;
    public String title;
    public String artist;
    public String thumbnail;
    public long duration;
    public String url;
    public String source;

    /**
     * Lets callers create an empty instance and fill the public fields directly.
     */
    public MediaInfo() {
    }

    /**
     * Reads in the same order that writeToParcel writes: id, title, artist, thumbnail, duration,
     * url, source. Moving one field shifts every read after it.
     */
    protected MediaInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        artist = in.readString();
        thumbnail = in.readString();
        duration = in.readLong();
        url = in.readString();
        source = in.readString();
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
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
