/*
 * Carries one flag that can be read as the field or through isEnabled, and it cannot change after
 * construction.
 */
package app.data.event;

/** Posted when the sleep timer is set (enabled) or ends. */
public final class AlarmStateEvent {
    public final boolean enabled;

    public AlarmStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
