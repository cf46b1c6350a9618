/*
 * Observes song-list results and replaces the playlist view's contents by calling setSongs with
 * each non-null list.
 */
package app.ui.nowplaying;

import androidx.lifecycle.Observer;

import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity;

import app.result.Resource;
import app.ui.binding.ActivityNowplayingBinding;

import java.util.List;

public final class SongsChangedObserver<T> implements Observer {
    public final NowPlayingActivity activity;

    @Override
    public final void onChanged(Object t) {
        // The Resource data is cast to a List. Null data leaves the view unchanged, for example
        // while no list has arrived yet.
        List list = (List) ((Resource) t).data;
        if (list != null) {
            ((ActivityNowplayingBinding) activity.getBinding()).viewPlaylist.setSongs(list);
        }
    }

    public SongsChangedObserver(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }
}
