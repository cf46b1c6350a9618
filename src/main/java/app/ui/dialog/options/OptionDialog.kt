/*
 * A bottom sheet built by newInstance, which puts the song and its origin in the arguments.
 * onCreateView reads them back, shows the title and artist, and wires five rows through a map from
 * view id to listener method.
 */
package app.ui.dialog.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.model.Song
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvirel.player.R

/**
 * A song's actions as a bottom sheet; each row hands the song to [listener], then the sheet closes.
 * Opened from search results, delete is not offered.
 */
class OptionDialog : BottomSheetDialogFragment() {

    interface SongActionListener {
        fun onPlayNext(song: Song)
        fun confirmDelete(song: Song)
        fun onSongFavorite(song: Song)
        fun onAddToPlaylist(song: Song)
        fun openSongUrl(song: Song)
        fun onMoreAction(song: Song)
        fun onExtraAction(song: Song)
    }

    @JvmField
    var listener: SongActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_option, container, false)
        // requireArguments throws when the sheet was not made by newInstance, and !! throws if the
        // song is absent.
        val song = requireArguments().getParcelable<Song>(ARG_SONG)!!
        view.findViewById<TextView>(R.id.tvTitle)!!.text = song.title
        view.findViewById<TextView>(R.id.tvArtist)!!.text = song.artist
        // Member references typed with SongActionListener as receiver, so action(song) on a
        // listener calls the matching interface method.
        val actions = mapOf<Int, SongActionListener.(Song) -> Unit>(
            R.id.tvPlayNext to SongActionListener::onPlayNext,
            R.id.tvFavorite to SongActionListener::onSongFavorite,
            R.id.tvAddToPlaylist to SongActionListener::onAddToPlaylist,
            R.id.tvOpenUrl to SongActionListener::openSongUrl,
            R.id.tvDelete to SongActionListener::confirmDelete
        )
        // listener is read at click time, so a listener set after the sheet opens is still used.
        // With none set, the click only dismisses.
        for ((id, action) in actions) view.findViewById<View>(id)!!.setOnClickListener {
            listener?.action(song)
            dismissAllowingStateLoss()
        }
        // Only the exact FROM_SEARCH_ONLINE string hides delete; any other origin keeps it. Its
        // click listener is still set, but a GONE view gets no clicks.
        if (requireArguments().getString(ARG_FROM) == FROM_SEARCH_ONLINE) view.findViewById<View>(R.id.tvDelete)!!.visibility = View.GONE
        return view
    }

    companion object {
        const val FROM_SEARCH_ONLINE = "FROM_SEARCH_ONLINE"
        private const val ARG_SONG = "arg_song"
        private const val ARG_FROM = "arg_from"

        @JvmStatic
        fun newInstance(song: Song, from: String) = OptionDialog().apply {
            arguments = bundleOf(ARG_SONG to song, ARG_FROM to from)
        }
    }
}
