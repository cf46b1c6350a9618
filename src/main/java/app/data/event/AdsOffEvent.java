package app.data.event;

/** Posted when ads are turned off. */
public final class AdsOffEvent {
}
