/*
 * Gives typed access to a download row's icon, badge and title views, with getRoot returning the
 * outer LinearLayoutCompat. The constructor only stores what it is given. Icon and badge are both
 * AppCompatImageView, so passing them out of order would swap them without any error.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class DownloadItemBinding implements ViewBinding {
  @NonNull public final LinearLayoutCompat rootView;

  @NonNull public final AppCompatImageView badge;

  @NonNull public final AppCompatImageView icon;

  @NonNull public final TextView title;

  public DownloadItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView badge,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.badge = badge;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
