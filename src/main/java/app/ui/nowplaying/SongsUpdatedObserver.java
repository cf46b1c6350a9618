/*
 * Observes song-list results and passes each non-null list to the playlist view's updateSongs. It
 * is the counterpart of SongsChangedObserver, which calls setSongs instead.
 */
package app.ui.nowplaying;

import androidx.lifecycle.Observer;

import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity;

import app.result.Resource;
import app.ui.binding.ActivityNowplayingBinding;

import java.util.List;

public final class SongsUpdatedObserver<T> implements Observer {
    public final NowPlayingActivity activity;

    @Override
    public final void onChanged(Object t) {
        // The Resource data is cast to a List. Null data is skipped, so the view keeps its current
        // songs.
        List list = (List) ((Resource) t).data;
        if (list != null) {
            ((ActivityNowplayingBinding) activity.getBinding()).viewPlaylist.updateSongs(list);
        }
    }

    public SongsUpdatedObserver(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }
}
