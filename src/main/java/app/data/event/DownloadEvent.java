/*
 * Carries the finished song to subscribers, and the reference cannot be reassigned.
 */
package app.data.event;

import app.model.Song;

/** Posted when a song's download ends. */
public final class DownloadEvent {
    public final Song song;

    public DownloadEvent(Song song) {
        this.song = song;
    }
}
