/*
 * Gives typed access to a row that pairs an image with a progress bar, a Lottie animation and two
 * text lines, with getRoot returning the outer LinearLayoutCompat. The constructor stores every
 * view it takes and looks nothing up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ProgressItemBinding implements ViewBinding {
  @NonNull public final LinearLayoutCompat rootView;

  @NonNull public final LottieAnimationView animation;

  @NonNull public final AppCompatImageView badge;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final RoundedImageView image;

  @NonNull public final ProgressBar progress;

  @NonNull public final AppCompatTextView secondaryText;

  @NonNull public final AppCompatTextView primaryText;

  public ProgressItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView badge,
      @NonNull RoundedImageView image, @NonNull LottieAnimationView animation,
      @NonNull ProgressBar progress, @NonNull AppCompatTextView primaryText,
      @NonNull AppCompatTextView secondaryText) {
    // Parameter order matters here. Icon and badge are both AppCompatImageView, and primaryText
    // and secondaryText are both AppCompatTextView, so swapped arguments compile and silently swap
    // views.
    this.rootView = rootView;
    this.icon = icon;
    this.badge = badge;
    this.image = image;
    this.animation = animation;
    this.progress = progress;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
