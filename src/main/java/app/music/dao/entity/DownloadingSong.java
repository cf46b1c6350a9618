/*
 * Adds download bookkeeping to the Song columns. downloadId is the key and is not generated, so
 * the caller supplies it. status and timeDownload drive MusicDao's counting and oldest-first
 * listing.
 */
package app.music.dao.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.download.model.DownloadStatus;
import app.model.Song;

/** A song being or having been downloaded. */
@Entity(tableName = "downloading")
public class DownloadingSong extends Song {
    @PrimaryKey
    @ColumnInfo(name = "download_id")
    public int downloadId;
    public DownloadStatus status;
    @ColumnInfo(name = "time_download")
    public long timeDownload;
}
