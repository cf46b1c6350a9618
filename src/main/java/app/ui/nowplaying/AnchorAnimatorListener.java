/*
 * Animator listener for ViewSizeCallback's slide-in animation. It reads the anchor view from the
 * callback that created it and reveals it through ViewUtils.show.
 */
package app.ui.nowplaying;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import common.util.ViewUtils;

public final class AnchorAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The callback that created this listener; only its anchor field is read.
     */
    public final ViewSizeCallback callback;

    public AnchorAnimatorListener(ViewSizeCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The anchor is shown as the animation starts. onAnimationEnd does nothing.
        ViewUtils.show(callback.anchor);
    }

    @Override
    public void onAnimationEnd(Animator animator) {}
}
