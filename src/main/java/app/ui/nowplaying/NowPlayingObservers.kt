/*
 * Observer classes that NowPlayingActivity hooks to its view model's LiveData. Each one casts the
 * activity's binding to ActivityNowplayingBinding through the views extension and pushes the new
 * value into one or two views. None keeps state beyond the activity it was built with.
 */
package app.ui.nowplaying

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.Observer
import app.model.Song
import app.ui.binding.ActivityNowplayingBinding
import com.bumptech.glide.Glide
import com.selvirel.player.R
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity

// What NowPlayingActivity.setupViews observes of its view model, each shown in the screen's views.

private val NowPlayingActivity.views get() = binding as ActivityNowplayingBinding

class CurrentSongIndexObserver<T>(private val activity: NowPlayingActivity) : Observer<Int> {
    override fun onChanged(value: Int) = activity.views.viewPlaylist.setCurrentIndex(value)
}

/** The queue's lock. */
class AutoPlayObserver<T>(private val activity: NowPlayingActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = activity.views.viewPlaylist.setQueueLocked(value)
}

/** Play/pause and the thumbnail's turning follow the player. */
class PlaybackStateObserver<T>(private val activity: NowPlayingActivity) : Observer<PlaybackStateCompat?> {
    override fun onChanged(value: PlaybackStateCompat?) {
        // A null state, or any state other than STATE_PLAYING such as buffering or paused, counts
        // as not playing.
        val playing = value?.state == PlaybackStateCompat.STATE_PLAYING
        activity.views.playerView.setPlaying(playing)
        val anim = activity.animThumbnail ?: return
        // Pausing keeps the current rotation; once the animator has started, resume continues from
        // that rotation, and start runs only the first time, so the thumbnail does not jump back
        // to its start angle.
        if (!playing) anim.pause() else if (anim.isStarted) anim.resume() else anim.start()
    }
}

class BufferingObserver<T>(private val activity: NowPlayingActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = activity.views.playerView.setBuffering(value)
}

class SongObserver<T>(private val activity: NowPlayingActivity) : Observer<Song?> {
    override fun onChanged(value: Song?) {
        // A null song leaves the title, subtitle and player view as they were.
        val song = value ?: return
        activity.views.tvTitle.text = song.title
        activity.views.tvSubtitle.text = song.artist
        activity.views.playerView.setSong(song)
    }
}

class ThumbnailObserver<T>(private val activity: NowPlayingActivity) : Observer<String?> {
    override fun onChanged(value: String?) {
        // Glide shows shape_thumbnail until the image arrives, and a newer value replaces the
        // pending request for the same view.
        Glide.with(activity).load(value).placeholder(R.drawable.shape_thumbnail).into(activity.views.ivThumbnail)
    }
}

class FavoriteObserver<T>(private val activity: NowPlayingActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = activity.views.playerView.setFavorite(value)
}
