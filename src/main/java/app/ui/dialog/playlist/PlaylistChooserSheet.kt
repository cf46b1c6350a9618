/*
 * Reads the songs from its arguments, shows the new-playlist row at once, then adds one row per
 * playlist from the repository in a coroutine tied to the view's lifecycle. Picking a row starts
 * the additions in the background, shows a toast, runs onCancel and closes the sheet.
 */
package app.ui.dialog.playlist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.async.AsyncRunner
import app.model.Song
import app.player.core.base.data.PlayerRepository
import app.util.toast.ToastDuration
import app.util.toast.ToastUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvirel.player.R
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * Adds the songs (argument arg_media_infos) to a playlist of the database picked here; "New
 * playlist" runs onNewPlaylist, and cancelling or picking runs onCancel.
 */
class PlaylistChooserSheet : BottomSheetDialogFragment() {
    @JvmField var onNewPlaylist: (() -> Unit)? = null
    @JvmField var onCancel: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_playlist_chooser, container, false)
        // A missing list becomes empty, so picking a playlist then adds nothing.
        val songs = requireArguments().getParcelableArrayList<Song>(ARG_MEDIA_INFOS).orEmpty()
        val repository = GlobalContext.get().get<PlayerRepository>()
        // This does not dismiss the sheet; the callback decides what happens next.
        view.findViewById<View>(R.id.tvNewPlaylist)!!.setOnClickListener { onNewPlaylist?.invoke() }
        val rows = view.findViewById<LinearLayout>(R.id.lnPlaylists)!!
        // Rows appear after the view is returned, once getPlaylists completes. The job is
        // cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            for (playlist in repository.getPlaylists()) {
                val row = TextView(requireContext(), null, 0, R.style.OptionRow)
                row.text = playlist.name
                row.setOnClickListener {
                    // The toast, callback and dismiss below run right away, not after the songs
                    // are added.
                    AsyncRunner.launch { songs.forEach { repository.addToPlaylist(it, playlist.id) } }
                    ToastUtil.show(context, R.string.add_to_playlist_success, ToastDuration.SHORT)
                    onCancel?.invoke()
                    dismissAllowingStateLoss()
                }
                rows.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        return view
    }

    /**
     * Back or an outside tap cancels the sheet; this forwards to the same onCancel callback that a
     * pick calls.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    companion object {
        const val ARG_MEDIA_INFOS = "arg_media_infos"

        /**
         * Wraps one song in a list, the form that onCreateView reads under ARG_MEDIA_INFOS.
         */
        fun newInstance(song: Song) = PlaylistChooserSheet().apply {
            arguments = bundleOf(ARG_MEDIA_INFOS to arrayListOf(song))
        }
    }
}
