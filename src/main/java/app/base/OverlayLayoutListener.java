/*
 * Forwards each global layout of the popup's view to OverlayPopup.measureKeyboard.
 */
package app.base;

import android.view.ViewTreeObserver;

/**
 * Measures the popup's keyboard on each layout. Two listeners of one popup are equal, so the one
 * BaseActivity.onPause builds removes the one OverlayPositionTask added.
 */
public final class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OverlayPopup popup;

    public OverlayLayoutListener(OverlayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onGlobalLayout() {
        popup.measureKeyboard();
    }

    @Override
    public boolean equals(Object other) {
        // Two listeners are equal when both wrap the same popup instance. The listener's own
        // identity does not matter.
        return other instanceof OverlayLayoutListener && ((OverlayLayoutListener) other).popup == popup;
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal listeners have the same hash.
        return popup.hashCode();
    }
}
