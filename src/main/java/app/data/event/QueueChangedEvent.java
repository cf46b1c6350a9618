package app.data.event;

/** Posted after an edit of the now-playing queue (the now_playing table): the player takes it anew. */
public final class QueueChangedEvent {
}
