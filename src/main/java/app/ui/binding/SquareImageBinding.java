/*
 * Gives typed access to a FrameLayout root holding an icon and a SquareRoundImageView. The
 * constructor only stores the three views in the order given, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.selvirel.player.widget.SquareRoundImageView;

public final class SquareImageBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final SquareRoundImageView squareImage;

  public SquareImageBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull SquareRoundImageView squareImage) {
    this.rootView = rootView;
    this.icon = icon;
    this.squareImage = squareImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
