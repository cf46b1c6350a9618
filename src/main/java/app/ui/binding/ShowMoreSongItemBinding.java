/*
 * Inflates the adapter_show_more_song_item layout and wraps its root RelativeLayout and its
 * tvShowMore text view; getRoot returns that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selvirel.player.R;

public final class ShowMoreSongItemBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final TextView showMoreText;

  public ShowMoreSongItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView showMoreText) {
    this.rootView = rootView;
    this.showMoreText = showMoreText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowMoreSongItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so the root can be added by hand below. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.adapter_show_more_song_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    TextView showMoreText = root.findViewById(R.id.tvShowMore);
    if (showMoreText == null) {
      String missingId =
          root.getResources().getResourceName(R.id.tvShowMore);
      // A layout without tvShowMore fails at once, naming the missing resource, instead of failing
      // later when showMoreText is used.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ShowMoreSongItemBinding((RelativeLayout) root, showMoreText);
  }
}
