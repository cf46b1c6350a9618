/*
 * Gives typed access to the views of one album row, with getRoot returning the outer
 * LinearLayoutCompat. The constructor only assigns fields and finds no views itself. Callers must
 * pass each view in parameter order, with icon before image and title before detail and subtitle.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public final class AlbumItemBinding implements ViewBinding {
  @NonNull public final LinearLayoutCompat rootView;

  @NonNull public final AppCompatTextView detail;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final RoundedImageView image;

  @NonNull public final TextView title;

  @NonNull public final AppCompatTextView subtitle;

  // label is passed in but not kept as a field
  public AlbumItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView icon, @NonNull RoundedImageView image,
      @NonNull TextView label, @NonNull TextView title, @NonNull AppCompatTextView detail,
      @NonNull AppCompatTextView subtitle) {
    // Fields are assigned exactly as given, with no checks beyond the @NonNull annotations.
    this.rootView = rootView;
    this.icon = icon;
    this.image = image;
    this.title = title;
    this.detail = detail;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
