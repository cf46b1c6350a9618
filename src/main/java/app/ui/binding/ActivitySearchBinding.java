/*
 * Inflates the search screen and looks up its views itself, unlike the hand-built bindings. The
 * private constructor is reached only through inflate. Each field is filled by find, which stops
 * at the first id the layout lacks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selvirel.player.R;
import com.selvirel.player.modules.ads.NativeAdMediumView;
import com.selvirel.player.widget.BackPressEditText;

/** The views of activity_search (SearchActivity). */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;
  @NonNull public final AppCompatImageView ivBackground;
  @NonNull public final AppCompatImageView ivBackgroundForeground;
  @NonNull public final AppCompatImageView ivBack;
  @NonNull public final BackPressEditText edtSearch;
  @NonNull public final AppCompatImageView ivClear;
  @NonNull public final RecyclerView rcvSearch;
  @NonNull public final LinearLayoutCompat lnError;
  @NonNull public final AppCompatTextView tvError;
  @NonNull public final AppCompatTextView tvRetry;
  @NonNull public final CardView cardSuggestion;
  @NonNull public final RecyclerView rcvSuggestion;
  @NonNull public final NativeAdMediumView nativeAds;
  @NonNull public final FrameLayout framePlayer;

  /**
   * Views are found in declaration order, so an error names the first missing id. A later missing
   * view is not reported until that one is present.
   */
  private ActivitySearchBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // find's type parameter is inferred from the field, so a view of another class fails here with
    // ClassCastException rather than inside find.
    ivBackground = find(rootView, R.id.ivBackground);
    ivBackgroundForeground = find(rootView, R.id.ivBackgroundForeground);
    ivBack = find(rootView, R.id.ivBack);
    edtSearch = find(rootView, R.id.edtSearch);
    ivClear = find(rootView, R.id.ivClear);
    rcvSearch = find(rootView, R.id.rcvSearch);
    lnError = find(rootView, R.id.lnError);
    tvError = find(rootView, R.id.tvError);
    tvRetry = find(rootView, R.id.tvRetry);
    cardSuggestion = find(rootView, R.id.cardSuggestion);
    rcvSuggestion = find(rootView, R.id.rcvSuggestion);
    nativeAds = find(rootView, R.id.nativeAds);
    framePlayer = find(rootView, R.id.framePlayer);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and attachToRoot false, so the root's layout_* attributes have no
    // parent to apply to. The cast throws if the layout's root is not a FrameLayout.
    return new ActivitySearchBinding((FrameLayout) inflater.inflate(R.layout.activity_search, null, false));
  }

  /** The view with id, failing at once with the id's name when the layout lacks it. */
  private static <V extends View> V find(View root, int id) {
    // findViewById searches the root and all its descendants.
    V view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
