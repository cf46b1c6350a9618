/*
 * Has two values that carry no data, so only the constant chosen matters.
 */
package app.base;

/** What the now-playing screen shows: the single song's player, or the playlist. */
public enum PlaybackMode {
    SINGLE, PLAYLIST
}
