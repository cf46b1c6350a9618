/*
 * Handles the per-song options dialog on the now-playing screen and forwards each action to the
 * activity or its view model. Deletion is posted through activity.postAction rather than run
 * inline. Adding to a playlist replaces the options sheet with a playlist chooser. Creating a new
 * playlist from there replaces the chooser with a name dialog, and the entered name is added
 * together with the song through the view model.
 */
package app.ui.nowplaying;

import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity;

import org.jetbrains.annotations.NotNull;

import app.model.Song;
import app.ui.dialog.options.OptionDialog;
import app.ui.dialog.playlist.NewPlaylistDialog;
import app.ui.dialog.playlist.PlaylistChooserSheet;
import common.util.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OptionMenuListener implements OptionDialog.SongActionListener {
    /**
     * The options dialog itself, kept so it can be dismissed once the playlist chooser is on
     * screen.
     */
    public final OptionDialog menuSheet;

    public final NowPlayingActivity activity;

    public OptionMenuListener(OptionDialog optionDialog, NowPlayingActivity nowPlayingActivity) {
        this.menuSheet = optionDialog;
        this.activity = nowPlayingActivity;
    }

    @Override
    public void onPlayNext(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        // Placing the song next in the queue is left to the view model's playNext.
        activity.getViewModel().playNext(song);
        song.toString();
    }

    @Override
    public void confirmDelete(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        final class DeleteSongAction extends Lambda implements Function0 {
            DeleteSongAction() {
                super(0);
            }

            @NotNull
            @Override
            public final Object invoke() {
                activity.deleteSong(song);
                return Unit.INSTANCE;
            }
        }

        // The deletion lambda is handed to activity.postAction instead of calling deleteSong
        // directly.
        activity.postAction(new DeleteSongAction());
    }

    @Override
    public void onSongFavorite(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        activity.getViewModel().toggleFavorite(song);
    }

    @Override
    public void onAddToPlaylist(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        song.toString();
        // A chooser for this single song, created by the companion factory.
        PlaylistChooserSheet instance = PlaylistChooserSheet.Companion.newInstance(song);
        final class PlaylistPickedCallback extends Lambda implements Function0 {
            PlaylistPickedCallback() {
                super(0);
            }

            @NotNull
            @Override
            public final Object invoke() {
                final class PlaylistNameCallback extends Lambda implements Function1 {
                    PlaylistNameCallback() {
                        super(1);
                    }

                    @NotNull
                    @Override
                    public final Object invoke(Object name) {
                        // The dialog passes the name as an Object. It is cast to String and
                        // null-checked before the view model adds the song to that playlist.
                        String playlistName = (String) name;
                        Intrinsics.checkNotNullParameter(playlistName, "playlistName");
                        activity.getViewModel().addToPlaylist(song, playlistName);
                        return Unit.INSTANCE;
                    }
                }

                // The chooser is closed first, so only the name dialog remains.
                instance.dismissAllowingStateLoss();
                NewPlaylistDialog newPlaylistDialog = new NewPlaylistDialog(activity);
                newPlaylistDialog.onNameEntered = new PlaylistNameCallback();
                newPlaylistDialog.show();
                return Unit.INSTANCE;
            }
        }

        instance.onNewPlaylist = new PlaylistPickedCallback();
        instance.show(activity.getSupportFragmentManager(), "ChoosePlaylist");
        // The options sheet is dismissed after the chooser is shown, leaving only the chooser on
        // screen.
        menuSheet.dismissAllowingStateLoss();
    }

    @Override
    public void openSongUrl(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        // The song's url is passed unchanged to ViewUtils.openUrl.
        ViewUtils.openUrl(activity, song.url);
    }

    @Override
    public void onMoreAction(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        Intrinsics.checkNotNullParameter(song, "song");
    }

    @Override
    public void onExtraAction(@NotNull Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        Intrinsics.checkNotNullParameter(song, "song");
    }
}
