/*
 * Carries out a search result's option-dialog choices through the search screen's view model and
 * repository. Work runs as coroutines in the activity's lifecycle scope, so it stops with the
 * screen, and each finished action shows a toast through showMessage.
 */
package app.media.player.screen.search

import androidx.lifecycle.lifecycleScope
import app.model.Song
import app.ui.dialog.playlist.NewPlaylistDialog
import app.ui.dialog.playlist.PlaylistChooserSheet
import app.ui.dialog.options.OptionDialog
import com.selvirel.player.R
import com.selvirel.player.uidisplay.uisuggestion.SearchActivity
import common.util.openUrl
import kotlinx.coroutines.launch

/** What the option dialog of a search result does, from the search screen ([dialog] is that dialog). */
class SearchOptionListener(val dialog: OptionDialog, val activity: SearchActivity) : OptionDialog.SongActionListener {
    /**
     * Because this is a getter, the repository is read from the view model on each use.
     */
    private val repository get() = activity.viewModel.repository

    /** Puts the song in the queue right after the song playing. */
    override fun onPlayNext(song: Song) {
        activity.lifecycleScope.launch {
            // join waits for the queue insert to finish, so the toast comes after it.
            activity.viewModel.playNext(song).join()
            activity.showMessage(R.string.one_song_added_to_queue)
        }
    }

    override fun onSongFavorite(song: Song) {
        activity.lifecycleScope.launch {
            // The toast shows only when toggleFavorite returns true, and a false result shows
            // nothing.
            if (repository.toggleFavorite(song)) activity.showMessage(R.string.add_to_playlist_success)
        }
    }

    /** The playlist chooser; a playlist made from it ("New playlist") gets the song. */
    override fun onAddToPlaylist(song: Song) {
        val chooser = PlaylistChooserSheet.newInstance(song)
        // Runs when the chooser's new-playlist option is picked: the sheet is dismissed first,
        // then a dialog asks for the playlist's name.
        chooser.onNewPlaylist = {
            chooser.dismissAllowingStateLoss()
            val nameDialog = NewPlaylistDialog(activity)
            nameDialog.onNameEntered = { name ->
                activity.lifecycleScope.launch {
                    // The result of createPlaylist, converted to Int, selects the playlist that
                    // the song is added to.
                    repository.addToPlaylist(song, repository.createPlaylist(name).toInt())
                    activity.showMessage(R.string.add_to_playlist_success)
                }
            }
            nameDialog.show()
        }
        chooser.show(activity.supportFragmentManager, "ChoosePlaylist")
    }

    override fun openSongUrl(song: Song) = activity.openUrl(song.url)

    // Search results offer no delete (the dialog hides it for them) and no further actions.
    override fun confirmDelete(song: Song) {}
    override fun onMoreAction(song: Song) {}
    override fun onExtraAction(song: Song) {}
}
