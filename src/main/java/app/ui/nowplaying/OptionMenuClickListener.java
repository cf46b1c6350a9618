/*
 * Handles actions from the now-playing playlist panel and routes each one to the hosting activity,
 * its view model, the player controller, or a dialog or bottom sheet. Dialogs are given Kotlin
 * Function0 lambdas that refresh or reload the playlist view when they report back. Queue edits
 * (add, remove, move) run as coroutines started through AsyncRunner, and these methods return
 * without waiting. Downloads filter the songs first. They then go to a reward dialog, a rewarded
 * ad or straight to DownloadService, depending on application and activity state.
 */
package app.ui.nowplaying;

import android.content.Intent;
import android.view.View;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.selvirel.player.MpApplication;
import com.selvirel.player.R;
import com.selvirel.player.modules.service.downloadmanager.service.DownloadService;
import com.selvirel.player.uidisplay.uibase.BaseViewModel;
import com.selvirel.player.uidisplay.uinowplaying.ListNowPlayingView;
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity;
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivityViewModel;
import com.selvirel.player.widget.PlayerViewFullController;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import app.async.AsyncRunner;
import app.base.PlaybackMode;
import app.base.activity.DownloadCloseListener;
import app.base.activity.RewardDownloadAction;
import app.data.event.StopAndReleaseEvent;
import app.model.Song;
import app.core.settings.AppSettings;
import app.ui.binding.ActivityNowplayingBinding;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.NowPlayingOptionsSheet;
import app.ui.dialog.SetAlarmDialog;
import app.ui.dialog.playlist.NewPlaylistDialog;
import app.ui.dialog.playlist.PlaylistChooserSheet;
import common.util.ViewUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OptionMenuClickListener implements ListNowPlayingView.NowPlayingListener {
    /**
     * The activity is the only state held. Every callback reads the binding, view model or
     * fragment manager from it at call time.
     */
    public final NowPlayingActivity activity;

    public OptionMenuClickListener(NowPlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void playSong(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        BaseViewModel model = activity.getViewModel();
        // The song id is turned into a string with String.valueOf and used as the media id, with a
        // null extras bundle.
        model.playerConnection.getController().playFromMediaId(String.valueOf(song.id), null);
    }

    @Override
    public void showOptionsDialog() {
        NowPlayingOptionsSheet nowPlayingOptionsSheet = new NowPlayingOptionsSheet();
        // Run by the sheet as onRefresh. It calls refresh() on the playlist view, unlike the
        // reload() used after the playlist and download dialogs.
        final class OptionsDialogAction extends Lambda implements Function0 {
            OptionsDialogAction() {
                super(0);
            }

            @NotNull
            @Override
            public final Object invoke() {
                ((ActivityNowplayingBinding) OptionMenuClickListener.this.activity.getBinding()).viewPlaylist.refresh();
                return Unit.INSTANCE;
            }
        }

        // Run as onPlaylistChanged. It posts the same StopAndReleaseEvent on the default EventBus
        // that notifyPlaylistChanged posts.
        final class PlaylistChangedNotifier extends Lambda implements Function0 {
            PlaylistChangedNotifier() {
                super(0);
            }

            @NotNull
            @Override
            public final Object invoke() {
                EventBus.getDefault().post(new StopAndReleaseEvent());
                return Unit.INSTANCE;
            }
        }

        // Both lambdas are assigned before show, so they are in place whenever the sheet fires
        // them.
        nowPlayingOptionsSheet.onRefresh = new OptionsDialogAction();
        nowPlayingOptionsSheet.onPlaylistChanged = new PlaylistChangedNotifier();
        nowPlayingOptionsSheet.show(activity.getSupportFragmentManager(), "NowPlayingOption");
    }

    @Override
    public void onSongSelected(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        activity.getViewModel().selectSong(song);
    }

    @Override
    public void onSongLongPressed(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        activity.getViewModel().toggleFavorite(song);
    }

    @Override
    public void showSetAlarmDialog() {
        FragmentActivity activity = this.activity;
        new SetAlarmDialog().show(activity.getSupportFragmentManager(), "SetAlarm");
    }

    @Override
    public void showChoosePlaylistDialog(@NotNull ArrayList<Song> songs) {
        Intrinsics.checkNotNullParameter(songs, "songs");
        PlaylistChooserSheet instance = new PlaylistChooserSheet();
        Bundle bundle = new Bundle();
        // The songs go into the arguments bundle under the "arg_media_infos" key.
        // putParcelableArrayList requires Song to be Parcelable.
        bundle.putParcelableArrayList("arg_media_infos", songs);
        instance.setArguments(bundle);

        final class PlaylistDialogAction extends Lambda implements Function0 {
            PlaylistDialogAction() {
                super(0);
            }

            @NotNull
            @Override
            public final Object invoke() {
                ((ActivityNowplayingBinding) OptionMenuClickListener.this.activity.getBinding()).viewPlaylist.reload();
                return Unit.INSTANCE;
            }
        }

        // Creating a new playlist is handed to PlaylistChooserCallback, which keeps the sheet and
        // songs. Cancelling only reloads the playlist view.
        instance.onNewPlaylist = new PlaylistChooserCallback(instance, this, songs);
        instance.onCancel = new PlaylistDialogAction();
        instance.show(activity.getSupportFragmentManager(), "ChoosePlaylist");
    }

    @Override
    public void onPlaybackModeChanged(@NotNull PlaybackMode playbackMode) {
        Intrinsics.checkNotNullParameter(playbackMode, "mode");
        PlayerViewFullController playerView = ((ActivityNowplayingBinding) activity.getBinding()).playerView;
        // The condition is true only for PlaybackMode.SINGLE, and View.GONE is passed to ViewUtils
        // alongside it.
        ViewUtils.setVisibilityOrInvisible(playerView, playbackMode == PlaybackMode.SINGLE, View.GONE);
    }

    @Override
    public void notifyPlaylistChanged() {
        EventBus.getDefault().post(new StopAndReleaseEvent());
    }

    @Override
    public void addSongs(@NotNull List<Song> songs) {
        Intrinsics.checkNotNullParameter(songs, "songs");
        NowPlayingActivityViewModel model = activity.getViewModel();
        // AsyncRunner.launch starts AddSongsCoroutine with the view model and songs, and returns
        // without waiting for it.
        AsyncRunner.launch(new AddSongsCoroutine(model, songs, null));
    }

    @Override
    public void removeSong(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        NowPlayingActivityViewModel model = activity.getViewModel();
        AsyncRunner.launch(new RemoveSongCoroutine(model, song, null));
        // The removed toast is shown right after the launch, before the coroutine has necessarily
        // finished.
        activity.showToast(R.string.removed);
    }

    @Override
    public void moveSongs(int fromPosition, int toPosition, @NotNull ArrayList<Song> songs) {
        Intrinsics.checkNotNullParameter(songs, "songs");
        NowPlayingActivityViewModel model = activity.getViewModel();
        // Both positions and the whole list are passed on to MoveSongsCoroutine; no range check is
        // done here.
        AsyncRunner.launch(new MoveSongsCoroutine(model, songs, fromPosition, toPosition, null));
    }

    @Override
    public void downloadSongs(@NotNull List<Song> songs) {
        Intrinsics.checkNotNullParameter(songs, "songs");
        // Collects the songs that pass the URL filter below; only these are downloaded.
        final ArrayList onlineSongs = new ArrayList();
        for (Object next : songs) {
            boolean downloadable = true;
            if (!StringsKt.isBlank(((Song) next).url) && !Intrinsics.areEqual(((Song) next).url, "https://") && !StringsKt.startsWith(((Song) next).url, "http", false)) {
                downloadable = false;
            }
            if (downloadable) {
                onlineSongs.add(next);
            }
        }
        // If every song was dropped, the user gets the offline toast and nothing is scheduled.
        if (onlineSongs.isEmpty()) {
            activity.showToast(R.string.cannot_download_file_offline);
        } else {
            // Built only when at least one song passed the filter. It captures onlineSongs from
            // the enclosing method and runs later through activity.postAction.
            final class DownloadAction extends Lambda implements Function0 {
                DownloadAction() {
                    super(0);
                }

                @NotNull
                @Override
                public final Object invoke() {
                    NowPlayingActivity nowPlayingActivity = OptionMenuClickListener.this.activity;
                    List list = onlineSongs;
                    final class RefreshOnDismissAction extends Lambda implements Function0 {
                        RefreshOnDismissAction() {
                            super(0);
                        }

                        @NotNull
                        @Override
                        public final Object invoke() {
                            ((ActivityNowplayingBinding) OptionMenuClickListener.this.activity.getBinding()).viewPlaylist.reload();
                            return Unit.INSTANCE;
                        }
                    }

                    // onDone reloads the playlist view. Each branch below either passes it on or
                    // calls it.
                    RefreshOnDismissAction onDone = new RefreshOnDismissAction();
                    MpApplication application = MpApplication.instance;
                    // Three paths. If the application instance exists and requires a reward, a
                    // confirm dialog asks first. Otherwise, if a rewarded ad is ready, it is
                    // shown. Otherwise the download starts now. A null application instance falls
                    // through to the later checks.
                    if (application != null && application.isRewardRequired()) {
                        // Ask the user to watch a reward before downloading
                        ConfirmDialog dialog = new ConfirmDialog(nowPlayingActivity);
                        RewardDownloadAction rewardAction = new RewardDownloadAction(nowPlayingActivity, list, onDone);
                        String title = nowPlayingActivity.getResources()
                                .getString(R.string.title_dialog_common_notification);
                        String message = nowPlayingActivity.getString(R.string.body_dialog_reward2) + "?\n\n"
                                + nowPlayingActivity.getString(R.string.body_dialog_reward3);
                        String watchNow = nowPlayingActivity.getString(R.string.common_watch_now);
                        // RewardDownloadAction gets the filtered list and onDone. The second
                        // argument is null, and the two buttons are cancel and watch-now.
                        dialog.showDialog(rewardAction, null, title, message,
                                nowPlayingActivity.getResources().getString(R.string.common_cancel), watchNow);
                    } else if (nowPlayingActivity.isRewardedAdReady()) {
                        // DownloadCloseListener is given the same list and onDone as the reward
                        // path.
                        nowPlayingActivity.showRewardedAd(new DownloadCloseListener(nowPlayingActivity, list, onDone));
                    } else {
                        // Direct path: ViewUtils and AppSettings are updated first. Each Song is
                        // then converted with ViewUtils.toMediaInfo.
                        ViewUtils.prepareDownload(nowPlayingActivity, false, 1);
                        AppSettings.instance.update(1);
                        // collectionSizeOrDefault returns the list's size here because the list is
                        // a Collection, so 10 is only the fallback. For example, 3 songs give
                        // capacity 3.
                        ArrayList mediaInfoList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            mediaInfoList.add(ViewUtils.toMediaInfo((Song) iterator.next()));
                        }
                        // Copied into a fresh ArrayList, since putParcelableArrayListExtra takes
                        // an ArrayList.
                        ArrayList mediaInfos = new ArrayList(mediaInfoList);
                        Intent intent = new Intent(nowPlayingActivity, DownloadService.class);
                        // The service gets its action under extra_action and the converted list
                        // under extra_media_info.
                        intent.putExtra("extra_action", DownloadService.ACTION_DOWNLOAD);
                        intent.putParcelableArrayListExtra("extra_media_info", mediaInfos);
                        nowPlayingActivity.startService(intent);
                        nowPlayingActivity.showToast(R.string.toast_start_download);
                        // onDone runs right after startService returns, so the playlist reloads
                        // when the service is started rather than when the download ends.
                        onDone.invoke();
                    }
                    return Unit.INSTANCE;
                }
            }

            // The whole download flow is posted through the activity instead of running inline.
            activity.postAction(new DownloadAction());
        }
    }

    @Override
    public void lockQueue() {
        // Sets the view model's queue lock to true; nothing in this class clears it.
        activity.getViewModel().setQueueLocked(true);
    }

    @Override
    public void onClose() {
        // Closing the panel only hides the playlist through the activity.
        activity.setPlaylistVisible(false);
    }

    /**
     * Named Function0 used as the chooser's onNewPlaylist. Its public fields hold the sheet, the
     * listener (and through it the activity) and the chosen songs.
     */
    public static final class PlaylistChooserCallback extends Lambda implements Function0 {
        public final PlaylistChooserSheet sheet;
        public final OptionMenuClickListener listener;
        public final ArrayList songs;

        public PlaylistChooserCallback(PlaylistChooserSheet sheet, OptionMenuClickListener listener, ArrayList songs) {
            super(0);
            this.sheet = sheet;
            this.listener = listener;
            this.songs = songs;
        }

        @NotNull
        @Override
        public final Object invoke() {
            // Dismissing with state loss allowed works even after the activity has saved its
            // state. The chooser closes before the name dialog opens.
            sheet.dismissAllowingStateLoss();
            NewPlaylistDialog newPlaylistDialog = new NewPlaylistDialog(listener.activity);
            // PlaylistCreatedCallback is built with this callback, which carries the songs and the
            // listener.
            newPlaylistDialog.onNameEntered = new PlaylistCreatedCallback(this);
            newPlaylistDialog.show();
            return Unit.INSTANCE;
        }
    }
}
