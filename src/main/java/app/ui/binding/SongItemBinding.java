/*
 * Gives typed access to a song item's thumbnail, cover and title views, with getRoot returning the
 * outer LinearLayoutCompat. The constructor takes thumbnail before cover, the reverse of the field
 * order, and stores each view as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public final class SongItemBinding implements ViewBinding {
  @NonNull public final LinearLayoutCompat rootView;

  @NonNull public final RoundedImageView cover;

  @NonNull public final AppCompatImageView thumbnail;

  @NonNull public final TextView title;

  public SongItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView thumbnail, @NonNull RoundedImageView cover,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.cover = cover;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
