/*
 * Turns player-view events into playback commands. The playing row's tap opens the queue. Each
 * button builds a lambda that the view model's player connection runs against the transport
 * controls. The favorite button goes to the view model for the current song kept in AppSettings.
 */
package app.ui.nowplaying

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.core.settings.AppSettings
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity
import com.selvirel.player.widget.PlayerViewFullController

/** The player row's tap opens the queue. */
class ShowPlayingListener(private val activity: NowPlayingActivity) : () -> Unit {
    override fun invoke() = activity.setPlaylistVisible(true)
}

/** The player's buttons, sent to MusicService's transport controls. */
class PlayerActionListener(private val activity: NowPlayingActivity) : PlayerViewFullController.OnPlayerActionListener {
    private fun send(action: (MediaControllerCompat.TransportControls) -> Unit) = activity.viewModel.playerConnection.send(action)

    override fun onPlayPause() = send {
        // Uses the last known state from the view model: only STATE_PLAYING makes a tap pause,
        // while buffering, paused or null plays.
        if (activity.viewModel.playbackStateLiveData.value?.state == PlaybackStateCompat.STATE_PLAYING) it.pause() else it.play()
    }

    override fun onNext() = send { it.skipToNext() }

    override fun onPrevious() = send { it.skipToPrevious() }

    override fun onSeek(position: Long) = send { it.seekTo(position) }

    override fun onRepeat(repeat: Boolean) =
        send { it.setRepeatMode(if (repeat) PlaybackStateCompat.REPEAT_MODE_ALL else PlaybackStateCompat.REPEAT_MODE_NONE) }

    override fun onShuffle(shuffle: Boolean) =
        send { it.setShuffleMode(if (shuffle) PlaybackStateCompat.SHUFFLE_MODE_ALL else PlaybackStateCompat.SHUFFLE_MODE_NONE) }

    override fun onFavorite() {
        // With no current song, the tap does nothing.
        AppSettings.instance.getCurrentSong()?.let { activity.viewModel.toggleFavorite(it) }
    }
}
