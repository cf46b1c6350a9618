/*
 * Holds a song and the activity it was requested from, and neither field can be reassigned.
 */
package app.base.activity;

import app.model.Song;

/** What StartDownloadAction downloads after the reward video: the song, and the screen it runs from. */
public final class DownloadContext {
    public final BaseBindingActivity host;
    public final Song mediaItem;

    public DownloadContext(BaseBindingActivity host, Song mediaItem) {
        this.host = host;
        this.mediaItem = mediaItem;
    }
}
