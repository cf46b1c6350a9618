/*
 * Has four states, and renaming a constant changes the name stored for it.
 */
package app.download.model;

/** A download's state, stored by name in the downloading table. */
public enum DownloadStatus {
    PENDING, DOWNLOADING, COMPLETED, FAILED
}
