/*
 * Shows the popup at the parent's top-left corner and attaches the layout listener, unless it
 * cannot or need not do so.
 */
package app.base;

import android.view.Gravity;
import android.view.View;

/** Shows the popup over its parent view once that view is laid out, and starts measuring. */
public final class OverlayPositionTask implements Runnable {
    public final OverlayPopup popup;

    public OverlayPositionTask(OverlayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        View parent = popup.parentView;
        // Skips when the popup is already showing, when the parent has no window yet, or when the
        // activity is finishing.
        if (popup.isShowing() || parent == null || parent.getWindowToken() == null || popup.activity.isFinishing()) return;
        popup.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        popup.popupView.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(popup));
    }
}
