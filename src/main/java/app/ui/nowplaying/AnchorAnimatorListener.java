package app.ui.nowplaying;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnchorAnimatorListener extends AnimatorListenerAdapter {
    public final ViewSizeCallback callback;

    public AnchorAnimatorListener(ViewSizeCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The anchor goes to J0 as the animation starts. onAnimationEnd does nothing.
        c.g.c.a.b.J0(callback.anchor);
    }

    @Override
    public void onAnimationEnd(Animator animator) {}
}
