/*
 * Binds a song row that is already inflated. bind looks up each child view by ID in a fixed order
 * and returns a binding holding them, with getRoot returning the root cast to RelativeLayout. If
 * any view is missing, a labelled break jumps out of the lookup block with id still holding the ID
 * that failed. That ID's resource name then goes into a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selvirel.player.R;

public final class SongRowBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final TextView author;

  @NonNull public final TextView dot;

  @NonNull public final TextView duration;

  @NonNull public final AppCompatImageView locationIcon;

  @NonNull public final AppCompatImageView moreButton;

  @NonNull public final TextView title;

  @NonNull public final View pinCenter;

  public SongRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView locationIcon, @NonNull AppCompatImageView moreButton,
      @NonNull RoundedImageView thumbnail, @NonNull TextView author, @NonNull TextView dot,
      @NonNull TextView duration, @NonNull TextView title, @NonNull View pinCenter) {
    this.rootView = rootView;
    this.author = author;
    this.dot = dot;
    this.duration = duration;
    this.locationIcon = locationIcon;
    this.moreButton = moreButton;
    this.title = title;
    this.pinCenter = pinCenter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SongRowBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the code after the block knows which lookup failed. For
    // example, if ivMore is absent, id equals R.id.ivMore when the break happens.
    missingId: {
      id = R.id.ivLocationFile;
      AppCompatImageView locationIcon = rootView.findViewById(id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.ivMore;
      AppCompatImageView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      RoundedImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      id = R.id.tvDot;
      TextView dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPinCenter;
      View pinCenter = rootView.findViewById(id);
      if (pinCenter == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups return non-null. The cast assumes the
      // root is a RelativeLayout and throws ClassCastException otherwise.
      return new SongRowBinding((RelativeLayout) rootView, locationIcon, moreButton, thumbnail,
          author, dot, duration, title, pinCenter);
    }
    // getResourceName gives the full package:type/entry name of the failing id, so the message
    // shows exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
