/*
 * Wraps an already-created root so it meets the ViewBinding contract; getRoot returns that root
 * widened to View.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/** The splash screen (activity_splash): its root only, no views are looked up. */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull public final LinearLayoutCompat rootView;

  /**
   * Takes the root as given; nothing is inflated or checked here.
   */
  public ActivitySplashBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
