package app.data.event;

/** Posted when the player's auto-play moves to another song. */
public final class AutoPlayEvent {
}
