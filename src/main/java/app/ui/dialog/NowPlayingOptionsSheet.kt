/*
 * A bottom sheet with two rows. The refresh row calls its callback on the spot. Clearing the queue
 * runs the repository call in the background and reports back on the main thread.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.async.AsyncRunner
import app.player.core.base.data.PlayerRepository
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvirel.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

/** The queue's options: refresh the list (onRefresh), or clear the queue (then onPlaylistChanged). */
class NowPlayingOptionsSheet : BottomSheetDialogFragment() {
    @JvmField var onRefresh: (() -> Unit)? = null
    @JvmField var onPlaylistChanged: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_nowplaying_options, container, false)
        view.findViewById<View>(R.id.tvRefresh)!!.setOnClickListener {
            onRefresh?.invoke()
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tvClearQueue)!!.setOnClickListener {
            // Read before launching, so the coroutine uses the callback set at click time and does
            // not touch the fragment after it is dismissed.
            val changed = onPlaylistChanged
            AsyncRunner.launch {
                GlobalContext.get().get<PlayerRepository>().clearNowPlaying()
                withContext(Dispatchers.Main) { changed?.invoke() }
            }
            // Dismisses at once, without waiting for the clear to finish.
            dismissAllowingStateLoss()
        }
        return view
    }
}
