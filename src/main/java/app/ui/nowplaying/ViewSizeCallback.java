/*
 * Kotlin Function1 that is called with a view's Size. It animates the view sliding down into place
 * while fading in over the given duration. An AnchorAnimatorListener reveals the anchor view when
 * the animation starts.
 */
package app.ui.nowplaying;

import android.util.Size;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewSizeCallback extends Lambda implements Function1 {
    public final View view;
    public final View anchor;
    public final long duration;

    // Slides the view in from above its own height once its size is known
    @Override
    public Object invoke(Object size) {
        // The Size is only null-checked; the offset comes from getHeight instead.
        Intrinsics.checkNotNullParameter((Size) size, "it");
        View view = this.view;
        // With a height of 120, the view starts 120px above its place, and translationY then
        // animates from -120 to 0.
        view.setTranslationY(-(float) view.getHeight());
        // Alpha animates to 1 from its current value. The duration is in milliseconds, as
        // ViewPropertyAnimator expects.
        this.view.animate().setInterpolator(new FastOutSlowInInterpolator()).translationY(0.0F).alpha(1.0F)
                .setDuration(duration).setListener(new AnchorAnimatorListener(this)).start();
        return Unit.INSTANCE;
    }

    public ViewSizeCallback(View view, View anchor, long duration) {
        super(1);
        this.view = view;
        this.anchor = anchor;
        this.duration = duration;
    }
}
