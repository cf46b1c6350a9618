package app.data.event;

/** Posted to stop playback and release the player. */
public final class StopAndReleaseEvent {
}
