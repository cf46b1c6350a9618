/*
 * The ad holders call onClose when their ad hides or when it fails to display.
 */
package app.ads.max;

/**
 * Told when an ad closes, or at once when no ad is shown, so the caller can go on.
 */
public interface AdCloseListener {
    void onClose();
}
