/*
 * Shows the playlists list by choosing ListSource.PLAYLISTS for the shared song list screen.
 */
package app.player.core.ui.main.playlist

import app.ui.list.ListSource
import app.ui.list.SongListFragment

/** The main screen's playlists tab: a playlist's tap shows its songs. */
class PlaylistFragment : SongListFragment() {
    override val source get() = ListSource.PLAYLISTS
}
