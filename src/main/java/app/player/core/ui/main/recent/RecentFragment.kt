/*
 * Shows the recent-songs list of the shared song list screen and adds a Show more row that opens
 * HistoryActivity.
 */
package app.player.core.ui.main.recent

import android.content.Intent
import android.view.ViewGroup
import app.ui.binding.ShowMoreSongItemBinding
import app.ui.list.ListSource
import app.ui.list.SongListFragment
import com.selvirel.player.uidisplay.uihistory.HistoryActivity

/** The main screen's recent tab: the last songs played, and "Show more" for the whole history. */
class RecentFragment : SongListFragment() {
    override val source get() = ListSource.RECENT

    override fun setupViews() {
        super.setupViews()
        // Runs after super.setupViews, so the row is added to the root after the base views; the
        // true argument attaches it there.
        ShowMoreSongItemBinding.inflate(layoutInflater, binding.root as ViewGroup, true).root
            .setOnClickListener { startActivity(Intent(context, HistoryActivity::class.java)) }
    }
}
