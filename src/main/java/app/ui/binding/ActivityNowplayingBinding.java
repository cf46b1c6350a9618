/*
 * Typed holder for the now-playing screen's views: action bar icons, title texts, the thumbnail,
 * the full player controller, the queue list view and an ad view. The caller finds the views and
 * hands them to the constructor. The binding stores final references and does nothing else.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selvirel.player.modules.ads.NativeAdMediumView;
import com.selvirel.player.uidisplay.uinowplaying.ListNowPlayingView;
import com.selvirel.player.widget.PlayerViewFullController;
import com.selvirel.player.widget.SquareHorizontalRoundImageView;

/** The views of activity_nowplaying; NowPlayingActivity.inflateBinding looks them up. */
public final class ActivityNowplayingBinding implements ViewBinding {
  /**
   * Declared as FrameLayout, but getRoot returns it as View; code that needs FrameLayout methods
   * reads this field directly.
   */
  @NonNull public final FrameLayout rootView;
  @NonNull public final LinearLayoutCompat actionBar;
  @NonNull public final ConstraintLayout container;
  @NonNull public final FrameLayout frameDisk;
  /**
   * Five AppCompatImageView fields follow in a row, and the constructor takes them in the same
   * order. Swapping two of these arguments compiles and binds the wrong icon.
   */
  @NonNull public final AppCompatImageView ivAlarm;
  @NonNull public final AppCompatImageView ivBack;
  @NonNull public final AppCompatImageView ivBackground;
  @NonNull public final AppCompatImageView ivBackgroundForeground;
  @NonNull public final AppCompatImageView ivMore;
  @NonNull public final SquareHorizontalRoundImageView ivThumbnail;
  @NonNull public final ConstraintLayout mainFrame;
  @NonNull public final NativeAdMediumView nativeAd;
  @NonNull public final FrameLayout parentList;
  /**
   * These are the app's own widget types; this binding only keeps the references and configures
   * nothing.
   */
  @NonNull public final PlayerViewFullController playerView;
  /**
   * tvSubtitle comes before tvTitle in both the fields and the parameters, so callers must pass
   * the subtitle view first.
   */
  @NonNull public final AppCompatTextView tvSubtitle;
  @NonNull public final AppCompatTextView tvTitle;
  @NonNull public final ListNowPlayingView viewPlaylist;

  public ActivityNowplayingBinding(@NonNull FrameLayout rootView, @NonNull LinearLayoutCompat actionBar,
      @NonNull ConstraintLayout container, @NonNull FrameLayout frameDisk, @NonNull AppCompatImageView ivAlarm,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivBackgroundForeground, @NonNull AppCompatImageView ivMore,
      @NonNull SquareHorizontalRoundImageView ivThumbnail, @NonNull ConstraintLayout mainFrame,
      @NonNull NativeAdMediumView nativeAd, @NonNull FrameLayout parentList,
      @NonNull PlayerViewFullController playerView, @NonNull AppCompatTextView tvSubtitle,
      @NonNull AppCompatTextView tvTitle, @NonNull ListNowPlayingView viewPlaylist) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.container = container;
    this.frameDisk = frameDisk;
    this.ivAlarm = ivAlarm;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.ivBackgroundForeground = ivBackgroundForeground;
    this.ivMore = ivMore;
    this.ivThumbnail = ivThumbnail;
    this.mainFrame = mainFrame;
    this.nativeAd = nativeAd;
    this.parentList = parentList;
    this.playerView = playerView;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewPlaylist = viewPlaylist;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
