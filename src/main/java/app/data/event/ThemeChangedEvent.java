package app.data.event;

/** Posted when the theme setting changes. */
public final class ThemeChangedEvent {
}
