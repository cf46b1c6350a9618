/*
 * Typed holder for the main screen's views: the drawer root, app bar, tabs and pager, the player
 * frame, a set of ln* rows, a notification switch and an ad view. It does no lookup itself;
 * whoever builds it finds each view and passes it to the constructor. Every field is final, so the
 * references stay fixed for the binding's life.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.selvirel.player.modules.ads.NativeAdMediumView;

/** The main screen (activity_main), bound by hand in MainActivity.inflateBinding. */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * getRoot returns this with its DrawerLayout type, so callers get drawer methods without a cast.
   */
  @NonNull public final DrawerLayout rootView;
  @NonNull public final ConstraintLayout appbarContent;
  @NonNull public final AppBarLayout appbarLayout;
  @NonNull public final CoordinatorLayout container;
  /**
   * A second DrawerLayout field besides rootView. The two come in as separate arguments, so
   * whether they are the same view depends on the caller.
   */
  @NonNull public final DrawerLayout drawer;
  @NonNull public final FrameLayout framePlayer;
  /**
   * Two header frames of one type; which is which depends only on argument order.
   */
  @NonNull public final LinearLayoutCompat headerFrame1;
  @NonNull public final LinearLayoutCompat headerFrame2;
  @NonNull public final AppCompatImageView ivAlarm;
  @NonNull public final AppCompatImageView ivBackground;
  @NonNull public final AppCompatImageView ivBackgroundForeground;
  @NonNull public final AppCompatImageView ivBackgroundNavigation;
  @NonNull public final AppCompatImageView ivForegroundNavigation;
  @NonNull public final AppCompatImageView ivSetting;
  /**
   * The ln* rows all share one type, LinearLayoutCompat, and come in a run of ten in the
   * constructor. The constructor binds by position only, so swapping two same-typed arguments
   * compiles and wires the wrong view without any error.
   */
  @NonNull public final LinearLayoutCompat lnDownload;
  @NonNull public final LinearLayoutCompat lnFeedBack;
  @NonNull public final LinearLayoutCompat lnRecent;
  @NonNull public final LinearLayoutCompat lnReview;
  @NonNull public final LinearLayoutCompat lnShare;
  @NonNull public final LinearLayoutCompat lnSongs;
  @NonNull public final LinearLayoutCompat lnTheme;
  @NonNull public final LinearLayoutCompat lnTheme2;
  @NonNull public final LinearLayoutCompat lnTimer;
  /**
   * The ad view is held here like any other view; this binding does no setup on it.
   */
  @NonNull public final NativeAdMediumView nativeAd;
  @NonNull public final NavigationView navigationView;
  @NonNull public final SwitchMaterial switchNotification;
  @NonNull public final TabLayout tabLayout;
  /**
   * A plain TextView, unlike tvSearch's AppCompatTextView, so only TextView methods are available
   * without a cast.
   */
  @NonNull public final TextView tvRemainingTime;
  @NonNull public final AppCompatTextView tvSearch;
  @NonNull public final TextView tvVersion;
  @NonNull public final ViewPager2 vpMain;

  public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ConstraintLayout appbarContent,
      @NonNull AppBarLayout appbarLayout, @NonNull CoordinatorLayout container,
      @NonNull DrawerLayout drawer, @NonNull FrameLayout framePlayer,
      @NonNull LinearLayoutCompat headerFrame1, @NonNull LinearLayoutCompat headerFrame2,
      @NonNull AppCompatImageView ivAlarm, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivBackgroundForeground,
      @NonNull AppCompatImageView ivBackgroundNavigation,
      @NonNull AppCompatImageView ivForegroundNavigation, @NonNull AppCompatImageView ivSetting,
      @NonNull LinearLayoutCompat lnDownload, @NonNull LinearLayoutCompat lnFeedBack,
      @NonNull LinearLayoutCompat lnRecent, @NonNull LinearLayoutCompat lnReview,
      @NonNull LinearLayoutCompat lnShare, @NonNull LinearLayoutCompat lnSongs,
      @NonNull LinearLayoutCompat lnTheme, @NonNull LinearLayoutCompat lnTheme2,
      @NonNull LinearLayoutCompat lnTimer, @NonNull NativeAdMediumView nativeAd,
      @NonNull NavigationView navigationView, @NonNull SwitchMaterial switchNotification,
      @NonNull TabLayout tabLayout, @NonNull TextView tvRemainingTime,
      @NonNull AppCompatTextView tvSearch, @NonNull TextView tvVersion,
      @NonNull ViewPager2 vpMain) {
    this.rootView = rootView;
    this.appbarContent = appbarContent;
    this.appbarLayout = appbarLayout;
    this.container = container;
    this.drawer = drawer;
    this.framePlayer = framePlayer;
    this.headerFrame1 = headerFrame1;
    this.headerFrame2 = headerFrame2;
    this.ivAlarm = ivAlarm;
    this.ivBackground = ivBackground;
    this.ivBackgroundForeground = ivBackgroundForeground;
    this.ivBackgroundNavigation = ivBackgroundNavigation;
    this.ivForegroundNavigation = ivForegroundNavigation;
    this.ivSetting = ivSetting;
    this.lnDownload = lnDownload;
    this.lnFeedBack = lnFeedBack;
    this.lnRecent = lnRecent;
    this.lnReview = lnReview;
    this.lnShare = lnShare;
    this.lnSongs = lnSongs;
    this.lnTheme = lnTheme;
    this.lnTheme2 = lnTheme2;
    this.lnTimer = lnTimer;
    this.nativeAd = nativeAd;
    this.navigationView = navigationView;
    this.switchNotification = switchNotification;
    this.tabLayout = tabLayout;
    this.tvRemainingTime = tvRemainingTime;
    this.tvSearch = tvSearch;
    this.tvVersion = tvVersion;
    this.vpMain = vpMain;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower DrawerLayout return type, which Java allows as
   * a covariant override.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }
}
