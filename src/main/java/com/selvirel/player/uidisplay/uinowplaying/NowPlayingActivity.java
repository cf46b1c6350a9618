/*
 * Runs the full-screen now-playing screen. It inflates and checks its view binding, and it lazily
 * gets a view model built over one shared player-service connection. It wires the header buttons,
 * builds a thumbnail rotation animator, and requests a native ad that replaces the disk frame once
 * loaded. setupViews subscribes observers to the view model's live data so the player view, queue
 * and header follow playback. Main-thread EventBus handlers react to ads being turned off, alarm
 * changes, downloads, auto-play changes and stop requests. setPlaylistVisible swaps the queue
 * panel with the main frame, and back presses close that panel before leaving the screen.
 */
package com.selvirel.player.uidisplay.uinowplaying;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.ActivityNowplayingBinding;
import app.ui.dialog.SetAlarmDialog;
import app.ui.dialog.options.OptionDialog;
import app.ads.NativeAdManager;
import app.data.event.AdsOffEvent;
import app.player.core.modules.playback.service.connection.PlayerServiceManager;
import app.model.Song;
import app.data.event.AlarmStateEvent;
import app.data.event.AutoPlayEvent;
import app.data.event.DownloadEvent;
import app.data.event.StopAndReleaseEvent;
import app.core.settings.AppSettings;
import app.base.activity.BaseBindingActivity;
import app.ui.nowplaying.AutoPlayObserver;
import app.ui.nowplaying.BufferingObserver;
import app.ui.nowplaying.CurrentSongIndexObserver;
import app.ui.nowplaying.FavoriteObserver;
import app.ui.nowplaying.OptionMenuClickListener;
import app.ui.nowplaying.OptionMenuListener;
import app.ui.nowplaying.PlaybackStateObserver;
import app.ui.nowplaying.PlayerActionListener;
import app.ui.nowplaying.SongsChangedObserver;
import app.ui.nowplaying.SongsUpdatedObserver;
import app.ui.nowplaying.PlaylistAddedObserver;
import app.ui.nowplaying.RemoveSongCoroutine;
import app.async.AsyncRunner;
import app.ui.nowplaying.ShowPlayingListener;
import app.ui.nowplaying.SongObserver;
import app.ui.nowplaying.ThumbnailObserver;
import app.ui.nowplaying.ViewSizeCallback;
import app.player.core.util.view.GlobalLayoutListener;

import com.selvirel.player.modules.ads.NativeAdMediumView;
import com.selvirel.player.modules.service.exoplayer.media.MusicService;
import com.selvirel.player.widget.PlayerViewFullController;
import com.selvirel.player.widget.SquareHorizontalRoundImageView;

import common.util.ViewUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The binding held by the base class is an ActivityNowplayingBinding, so every getBinding() result
 * here is cast to it. The two Lazy fields defer view-model and ad-manager creation until they are
 * first read.
 */
public final class NowPlayingActivity extends BaseBindingActivity {

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Holds an endless, constant-speed 15-second spin of the thumbnail, assigned in init. This
     * class builds it but never calls start on it.
     */
    public ObjectAnimator animThumbnail;
    /**
     * Resolves against this activity's ViewModelStore, so repeated reads, including after a
     * configuration change, return the same view model instance.
     */
    public final Lazy viewModelLazy;
    /**
     * Holds the native ad manager, created by NativeAdManagerProvider the first time init reads
     * it.
     */
    public final Lazy adLoaderLazy;

    /**
     * Field initialisers run before the activity is attached. The providers below only capture
     * this, and the context is touched only when viewModelLazy is first read, by which time the
     * activity has a context.
     */
    public NowPlayingActivity() {
        final class ViewModelFactoryProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                Context context = NowPlayingActivity.this;
                Intrinsics.checkNotNullParameter(context, "context");
                // The application context is used because the manager is kept in a static field
                // and outlives this activity; passing the activity would keep it reachable after
                // it finishes.
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                Intrinsics.checkNotNullParameter(applicationContext, "context");
                PlayerServiceManager.Companion serviceCompanion = PlayerServiceManager.Companion;
                // Names MusicService as the service the manager connects to.
                ComponentName serviceComponent = new ComponentName(applicationContext, MusicService.class);
                Objects.requireNonNull(serviceCompanion);
                Intrinsics.checkNotNullParameter(applicationContext, "context");
                Intrinsics.checkNotNullParameter(serviceComponent, "serviceComponent");
                // Shared service connection, created once under the companion's lock
                PlayerServiceManager manager = PlayerServiceManager.instance;
                // The unlocked read skips the lock once an instance exists. The second read inside
                // the lock stops two threads that both saw null from each building a manager.
                if (manager == null) {
                    synchronized (serviceCompanion) {
                        manager = PlayerServiceManager.instance;
                        if (manager == null) {
                            manager = new PlayerServiceManager(applicationContext, serviceComponent);
                            PlayerServiceManager.instance = manager;
                        }
                    }
                }
                // The factory carries the shared manager, so the view model it creates works
                // through that single connection.
                return new NowPlayingActivityViewModel.Factory(manager);
            }

            public ViewModelFactoryProvider() {
                super(0);
            }
        }
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider();
        // ViewModelLazy takes the class, a producer of the store to keep it in, and a producer of
        // the factory. Neither producer runs until getViewModel is first called.
        viewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(NowPlayingActivityViewModel.class), new ViewModelStoreProvider(this), factoryProvider);
        adLoaderLazy = LazyKt.lazy(NativeAdManagerProvider.INSTANCE);
    }

    public final void setPlaylistVisible(boolean visible) {
        // The slide from the bottom, lasting 300 ms, is limited to viewPlaylist, so only the queue
        // panel slides within parentList.
        Transition transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(300L);
        transition.addTarget(((ActivityNowplayingBinding) getBinding()).viewPlaylist);
        // beginDelayedTransition must come before the visibility changes, because it records the
        // start state and animates toward whatever is set next.
        TransitionManager.beginDelayedTransition(((ActivityNowplayingBinding) getBinding()).parentList, transition);
        ViewGroup viewPlaylist = ((ActivityNowplayingBinding) getBinding()).viewPlaylist;
        Intrinsics.checkNotNullExpressionValue(viewPlaylist, "mViewBinding.viewPlaylist");
        viewPlaylist.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The main frame always takes the opposite state of the queue panel. With visible=true,
        // the panel shows, the main frame hides and lnListPlaying is GONE. With visible=false, the
        // panel is GONE, the main frame shows and lnListPlaying is VISIBLE.
        boolean mainVisible = !visible;
        ConstraintLayout mainFrame = ((ActivityNowplayingBinding) getBinding()).mainFrame;
        Intrinsics.checkNotNullExpressionValue(mainFrame, "mViewBinding.mainFrame");
        ViewUtils.setVisibilityOrInvisible(mainFrame, mainVisible, View.GONE);
        // A second, default transition on playerView animates the lnListPlaying change inside the
        // player controls.
        TransitionManager.beginDelayedTransition(((ActivityNowplayingBinding) getBinding()).playerView);
        ViewGroup listPlaying = ((ActivityNowplayingBinding) getBinding()).playerView.binding.lnListPlaying;
        Intrinsics.checkNotNullExpressionValue(listPlaying, "mViewBinding.lnListPlaying");
        listPlaying.setVisibility(!mainVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Starts the ad request first, then sets up the thumbnail animator and the header buttons. The
     * ad callbacks below decide whether the ad or the thumbnail fills the disk area.
     */
    @Override
    public void init() {
        final class AdLoadedCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                c.g.b.c.a.d0.b ad = (c.g.b.c.a.d0.b) value;
                Intrinsics.checkNotNullParameter(ad, "ad");
                ((ActivityNowplayingBinding) NowPlayingActivity.this.getBinding()).nativeAd.setNativeAd(ad);
                FrameLayout frameDisk = ((ActivityNowplayingBinding) NowPlayingActivity.this.getBinding()).frameDisk;
                Intrinsics.checkNotNullExpressionValue(frameDisk, "mViewBinding.frameDisk");
                ViewUtils.hide(frameDisk);
                View nativeAd = ((ActivityNowplayingBinding) NowPlayingActivity.this.getBinding()).nativeAd;
                Intrinsics.checkNotNullExpressionValue(nativeAd, "mViewBinding.nativeAd");
                Intrinsics.checkNotNullParameter(nativeAd, "view");
                // The view is made visible at alpha 0, so it takes part in layout and gets a size
                // while staying unseen. The global-layout listener then passes it, with a 1000 ms
                // value, to ViewSizeCallback once layout has run.
                nativeAd.setAlpha(0.0F);
                ViewUtils.show(nativeAd);
                ViewSizeCallback callback = new ViewSizeCallback(nativeAd, nativeAd, 1000L);
                Intrinsics.checkNotNullParameter(nativeAd, "$this$initViewSize");
                Intrinsics.checkNotNullParameter(callback, "callBack");
                nativeAd.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(nativeAd, callback));
                return Unit.INSTANCE;
            }

            public AdLoadedCallback() {
                super(1);
            }
        }
        final class AdFailedCallback extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // If the ad fails, its slot is hidden and the thumbnail is shown in the same area.
                NativeAdMediumView nativeAd = ((ActivityNowplayingBinding) NowPlayingActivity.this.getBinding()).nativeAd;
                Intrinsics.checkNotNullExpressionValue(nativeAd, "mViewBinding.nativeAd");
                ViewUtils.hide(nativeAd);
                SquareHorizontalRoundImageView ivThumbnail = ((ActivityNowplayingBinding) NowPlayingActivity.this.getBinding()).ivThumbnail;
                Intrinsics.checkNotNullExpressionValue(ivThumbnail, "mViewBinding.ivThumbnail");
                ViewUtils.show(ivThumbnail);
                return Unit.INSTANCE;
            }

            public AdFailedCallback() {
                super(0);
            }
        }
        ((NativeAdManager) adLoaderLazy.getValue()).loadNativeAd(this, new AdLoadedCallback(), new AdFailedCallback());
        // Rotates from 0 to 360 degrees over 15000 ms. With infinite repeats and a linear
        // interpolator, this gives a steady 24 degrees per second (360 / 15). The default
        // accelerate-decelerate interpolator would slow down at each lap boundary instead.
        ObjectAnimator animator = ObjectAnimator.ofFloat(((ActivityNowplayingBinding) getBinding()).ivThumbnail, View.ROTATION, new float[]{0.0F, 360.0F})
                .setDuration(15000L);
        Intrinsics.checkNotNullExpressionValue(animator, "ObjectAnimator.ofFloat(m\u2026      .setDuration(15000)");
        this.animThumbnail = animator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimThumbnail");
            throw null;
        }
        animator.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator thumbnailAnimator = this.animThumbnail;
        if (thumbnailAnimator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimThumbnail");
            throw null;
        }
        thumbnailAnimator.setInterpolator(new LinearInterpolator());
        TextView tvTitle = ((ActivityNowplayingBinding) getBinding()).tvTitle;
        Intrinsics.checkNotNullExpressionValue(tvTitle, "mViewBinding.tvTitle");
        // A TextView set to marquee ellipsizing scrolls only while it is selected, so long titles
        // need this state.
        tvTitle.setSelected(true);
        AppCompatImageView ivBack = ((ActivityNowplayingBinding) getBinding()).ivBack;
        Intrinsics.checkNotNullExpressionValue(ivBack, "mViewBinding.ivBack");
        final class FinishClickHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                Intrinsics.checkNotNullParameter((View) value, "it");
                // The back icon ends the activity directly and does not go through onBackPressed,
                // so an open queue panel is not closed first.
                NowPlayingActivity.this.finish();
                return Unit.INSTANCE;
            }

            public FinishClickHandler() {
                super(1);
            }
        }
        ViewUtils.setClick(ivBack, new FinishClickHandler());
        AppCompatImageView ivAlarm = ((ActivityNowplayingBinding) getBinding()).ivAlarm;
        Intrinsics.checkNotNullExpressionValue(ivAlarm, "mViewBinding.ivAlarm");
        final class AlarmClickHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                Intrinsics.checkNotNullParameter((View) value, "it");
                FragmentActivity activity = NowPlayingActivity.this;
                Objects.requireNonNull(activity);
                // The dialog is shown under the tag "SetAlarm" in this activity's fragment
                // manager.
                new SetAlarmDialog().show(activity.getSupportFragmentManager(), "SetAlarm");
                return Unit.INSTANCE;
            }

            public AlarmClickHandler() {
                super(1);
            }
        }
        ViewUtils.setClick(ivAlarm, new AlarmClickHandler());
        ImageView alarmView = ((ActivityNowplayingBinding) getBinding()).ivAlarm;
        Intrinsics.checkNotNullExpressionValue(alarmView, "mViewBinding.ivAlarm");
        Objects.requireNonNull(AppSettings.Companion);
        // The icon is lit only while the stored alarm time is still in the future. For example, an
        // alarm set for ten minutes from now lights it, while a time that has already passed, or
        // 0, leaves it unlit.
        alarmView.setSelected(AppSettings.instance.getAlarmTime() > System.currentTimeMillis());
        AppCompatImageView ivMore = ((ActivityNowplayingBinding) getBinding()).ivMore;
        Intrinsics.checkNotNullExpressionValue(ivMore, "mViewBinding.ivMore");
        final class MoreClickHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                Intrinsics.checkNotNullParameter((View) value, "it");
                // The option menu acts on the song selected in the queue panel. When no song is
                // selected, the click does nothing.
                Song songSelected = ((ActivityNowplayingBinding) NowPlayingActivity.this.getBinding()).viewPlaylist.getSongSelected();
                if (songSelected != null) {
                    NowPlayingActivity activity = NowPlayingActivity.this;
                    Objects.requireNonNull(activity);
                    OptionDialog dialog = OptionDialog.Companion.newInstance(songSelected, "FROM_NOW_PLAYING");
                    // The listener is attached before show, so menu choices reach
                    // OptionMenuListener together with this dialog and the activity.
                    dialog.listener = new OptionMenuListener(dialog, activity);
                    dialog.show(activity.getSupportFragmentManager(), "Option");
                }
                return Unit.INSTANCE;
            }

            public MoreClickHandler() {
                super(1);
            }
        }
        ViewUtils.setClick(ivMore, new MoreClickHandler());
    }

    /**
     * Observers are tied to this activity's lifecycle, so they receive updates only while it is
     * active and are removed when it is destroyed. refresh runs before them so that fresh values
     * reach them.
     */
    @Override
    public void setupViews() {
        ((ActivityNowplayingBinding) getBinding()).viewPlaylist.setOnOptionMenuClick(new OptionMenuClickListener(this));
        getViewModel().refresh();
        getViewModel().playlistLiveData.observe(this, new SongsChangedObserver<>(this));
        getViewModel().currentSongIndexLiveData.observe(this, new CurrentSongIndexObserver<>(this));
        getViewModel().autoPlayLiveData.observe(this, new AutoPlayObserver<>(this));
        Objects.requireNonNull(AppSettings.Companion);
        // The last song stored in settings is put into the player view right away, so the controls
        // are filled in before songLiveData delivers anything.
        Song currentSong = AppSettings.instance.getCurrentSong();
        if (currentSong != null) {
            ((ActivityNowplayingBinding) getBinding()).playerView.setSong(currentSong);
        }
        ((ActivityNowplayingBinding) getBinding()).playerView.setOnShowPlaying(new ShowPlayingListener(this));
        ((ActivityNowplayingBinding) getBinding()).playerView.setOnPlayerAction(new PlayerActionListener(this));
        // One observer class serves two streams, told apart by its index: 0 for position here and
        // 1 for duration below.
        getViewModel().positionLiveData.observe(this, new unnamed.IndexedObserver<>(0, this));
        getViewModel().playbackStateLiveData.observe(this, new PlaybackStateObserver<>(this));
        getViewModel().durationLiveData.observe(this, new unnamed.IndexedObserver<>(1, this));
        getViewModel().bufferingLiveData.observe(this, new BufferingObserver<>(this));
        getViewModel().songLiveData.observe(this, new SongObserver<>(this));
        getViewModel().thumbnailLiveData.observe(this, new ThumbnailObserver<>(this));
        getViewModel().favoriteLiveData.observe(this, new FavoriteObserver<>(this));
        // Edits made on this screen keep the queue's edit mode; a playlist added to shows its toast.
        getViewModel().songsUpdatedLiveData.observe(this, new SongsUpdatedObserver<>(this));
        getViewModel().playlistAddResult.observe(this, new PlaylistAddedObserver<>(this));
    }

    /**
     * While the queue panel is open, back either closes it or, when canClose() returns false, is
     * consumed with no effect. The activity closes on back only when the panel is not visible.
     */
    @Override
    public void onBackPressed() {
        View viewPlaylist = ((ActivityNowplayingBinding) getBinding()).viewPlaylist;
        Intrinsics.checkNotNullExpressionValue(viewPlaylist, "mViewBinding.viewPlaylist");
        if (viewPlaylist.getVisibility() == View.VISIBLE) {
            if (((ActivityNowplayingBinding) getBinding()).viewPlaylist.canClose()) {
                setPlaylistVisible(false);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the UI thread whatever thread posted the event, so
     * the view calls in these handlers run on the UI thread. The same holds for each handler
     * below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onOffAds(AdsOffEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        NativeAdMediumView nativeAd = ((ActivityNowplayingBinding) getBinding()).nativeAd;
        Intrinsics.checkNotNullExpressionValue(nativeAd, "mViewBinding.nativeAd");
        ViewUtils.hide(nativeAd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStopAndRelease(StopAndReleaseEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // A stop-and-release request closes the screen.
        finish();
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(com.selvirel.player.R.layout.activity_nowplaying, null, false);
        int missingId = com.selvirel.player.R.id.actionBar;
        LinearLayoutCompat actionBar = (LinearLayoutCompat) view.findViewById(com.selvirel.player.R.id.actionBar);
        if (actionBar != null) {
            missingId = com.selvirel.player.R.id.container;
            ConstraintLayout container = (ConstraintLayout) view.findViewById(com.selvirel.player.R.id.container);
            if (container != null) {
                missingId = com.selvirel.player.R.id.frameDisk;
                FrameLayout frameDisk = (FrameLayout) view.findViewById(com.selvirel.player.R.id.frameDisk);
                if (frameDisk != null) {
                    missingId = com.selvirel.player.R.id.ivAlarm;
                    AppCompatImageView ivAlarm = (AppCompatImageView) view.findViewById(com.selvirel.player.R.id.ivAlarm);
                    if (ivAlarm != null) {
                        missingId = com.selvirel.player.R.id.ivBack;
                        AppCompatImageView ivBack = (AppCompatImageView) view.findViewById(com.selvirel.player.R.id.ivBack);
                        if (ivBack != null) {
                            missingId = com.selvirel.player.R.id.ivBackground;
                            AppCompatImageView ivBackground = (AppCompatImageView) view.findViewById(com.selvirel.player.R.id.ivBackground);
                            if (ivBackground != null) {
                                missingId = com.selvirel.player.R.id.ivBackgroundForeground;
                                AppCompatImageView ivBackgroundForeground = (AppCompatImageView) view.findViewById(com.selvirel.player.R.id.ivBackgroundForeground);
                                if (ivBackgroundForeground != null) {
                                    missingId = com.selvirel.player.R.id.ivMore;
                                    AppCompatImageView ivMore = (AppCompatImageView) view.findViewById(com.selvirel.player.R.id.ivMore);
                                    if (ivMore != null) {
                                        missingId = com.selvirel.player.R.id.ivThumbnail;
                                        SquareHorizontalRoundImageView ivThumbnail = (SquareHorizontalRoundImageView) view.findViewById(com.selvirel.player.R.id.ivThumbnail);
                                        if (ivThumbnail != null) {
                                            missingId = com.selvirel.player.R.id.mainFrame;
                                            ConstraintLayout mainFrame = (ConstraintLayout) view.findViewById(com.selvirel.player.R.id.mainFrame);
                                            if (mainFrame != null) {
                                                missingId = com.selvirel.player.R.id.nativeAd;
                                                NativeAdMediumView nativeAd = (NativeAdMediumView) view.findViewById(com.selvirel.player.R.id.nativeAd);
                                                if (nativeAd != null) {
                                                    missingId = com.selvirel.player.R.id.parentList;
                                                    FrameLayout parentList = (FrameLayout) view.findViewById(com.selvirel.player.R.id.parentList);
                                                    if (parentList != null) {
                                                        missingId = com.selvirel.player.R.id.playerView;
                                                        PlayerViewFullController playerView = (PlayerViewFullController) view.findViewById(com.selvirel.player.R.id.playerView);
                                                        if (playerView != null) {
                                                            missingId = com.selvirel.player.R.id.tvSubtitle;
                                                            AppCompatTextView tvSubtitle = (AppCompatTextView) view.findViewById(com.selvirel.player.R.id.tvSubtitle);
                                                            if (tvSubtitle != null) {
                                                                missingId = com.selvirel.player.R.id.tvTitle;
                                                                AppCompatTextView tvTitle = (AppCompatTextView) view.findViewById(com.selvirel.player.R.id.tvTitle);
                                                                if (tvTitle != null) {
                                                                    missingId = com.selvirel.player.R.id.viewPlaylist;
                                                                    ListNowPlayingView viewPlaylist = (ListNowPlayingView) view.findViewById(com.selvirel.player.R.id.viewPlaylist);
                                                                    if (viewPlaylist != null) {
                                                                        // All lookups succeeded, so the root, cast to
                                                                        // FrameLayout, and every child are passed into the
                                                                        // binding in the order its constructor expects.
                                                                        ActivityNowplayingBinding binding = new ActivityNowplayingBinding((FrameLayout) view, actionBar,
                                                                                container, frameDisk, ivAlarm, ivBack, ivBackground,
                                                                                ivBackgroundForeground, ivMore, ivThumbnail, mainFrame, nativeAd,
                                                                                parentList, playerView, tvSubtitle, tvTitle,
                                                                                viewPlaylist);
                                                                        Intrinsics.checkNotNullExpressionValue(binding,
                                                                                "ActivityNowplayingBinding.inflate(inflater)");
                                                                        return binding;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only from a failed lookup. getResourceName turns the numeric id into its
        // readable package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void updateAfterDownload(DownloadEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // A finished download can change what the queue shows, so the view model reloads it.
        getViewModel().refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void updateAlarmState(AlarmStateEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        ImageView ivAlarm = ((ActivityNowplayingBinding) getBinding()).ivAlarm;
        Intrinsics.checkNotNullExpressionValue(ivAlarm, "mViewBinding.ivAlarm");
        // Both alarm icons, the one in the header and the one inside the queue panel, take the
        // event's state, so the two stay in step.
        ivAlarm.setSelected(event.enabled);
        ImageView playlistAlarm = ((ActivityNowplayingBinding) getBinding()).viewPlaylist.getMViewBinding().ivAlarm;
        Intrinsics.checkNotNullExpressionValue(playlistAlarm, "mViewBinding.viewPlaylist.mViewBinding.ivAlarm");
        playlistAlarm.setSelected(event.enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void updateAutoPlay(AutoPlayEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // An auto-play change causes a reload. The new value then reaches the screen through
        // autoPlayLiveData.
        getViewModel().refresh();
    }

    public final NowPlayingActivityViewModel getViewModel() {
        // The first call runs the factory provider, and with it possibly the creation of the
        // shared service manager. Later calls return the cached instance.
        return (NowPlayingActivityViewModel) viewModelLazy.getValue();
    }

    /** Runs action on the main thread after the events being handled (a dialog's dismissal). */
    public final void postAction(Function0 action) {
        // The method reference adapts Function0 to the Runnable that View.post expects, and the
        // function's return value is dropped.
        getWindow().getDecorView().post(action::invoke);
    }

    /** Deletes the song's file from the device and its row from the queue. */
    public final void deleteSong(Song song) {
        // The view model call runs first, then RemoveSongCoroutine is launched through AsyncRunner
        // with the same view model and song.
        getViewModel().deleteSong(song);
        AsyncRunner.launch(new RemoveSongCoroutine(getViewModel(), song, null));
    }

    @Override
    public int getLayoutResId() {
        return com.selvirel.player.R.layout.activity_nowplaying;
    }

    @Override
    public boolean shouldShowRewarded() {
        // Returns true so the base class treats this screen as one where a rewarded ad may be
        // shown.
        return true;
    }

    @Override
    public AppCompatImageView getBackgroundImage() {
        // Returns null because this screen gives the base class no background image view.
        return null;
    }

    @Override
    public AppCompatImageView getScrimView() {
        // Returns null because this screen gives the base class no scrim view.
        return null;
    }

    /**
     * The companion has no members. The extra constructor only takes the unused marker passed
     * where the field is initialised.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {}
    }
}
