/*
 * Reaches the now-playing activity through the chooser's listener. Only entries that are Song go
 * into the playlist, and the queue view is reloaded right after the add is requested.
 */
package app.ui.nowplaying

import app.model.Song
import app.ui.binding.ActivityNowplayingBinding

/** The name typed for a new playlist: the chooser's songs go into it and the queue view reloads. */
class PlaylistCreatedCallback(private val chooser: OptionMenuClickListener.PlaylistChooserCallback) : (String) -> Unit {
    override fun invoke(name: String) {
        val activity = chooser.listener.activity
        activity.viewModel.addToPlaylist(chooser.songs.filterIsInstance<Song>(), name)
        (activity.binding as ActivityNowplayingBinding).viewPlaylist.reload()
    }
}
