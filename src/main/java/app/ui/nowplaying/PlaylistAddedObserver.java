/*
 * Observes the add-to-playlist result and shows a success toast for each Resource whose data is
 * non-null.
 */
package app.ui.nowplaying;

import androidx.lifecycle.Observer;

import com.selvirel.player.R;
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity;

import app.result.Resource;

public final class PlaylistAddedObserver<T> implements Observer {
    public final NowPlayingActivity activity;

    @Override
    public final void onChanged(Object t) {
        // A Resource with null data produces nothing, so no failure message comes from this
        // observer.
        if (((Resource) t).data != null) {
            activity.showToast(R.string.add_to_playlist_success);
        }
    }

    public PlaylistAddedObserver(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }
}
