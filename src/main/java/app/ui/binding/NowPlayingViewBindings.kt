/*
 * Two bindings that look up their views when constructed. Each property calls need, which throws
 * when an id is absent. Each companion inflate creates the layout, appends it to the given parent
 * and wraps it. The wrapped root is the inflated view, not the parent.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.selvirel.player.R

/** The views of view_list_nowplaying (ListNowPlayingView), inflated into parent. */
class ViewListNowplayingBinding(private val root: View) : ViewBinding {
    /**
     * Property initializers run top to bottom during construction, so the first missing id throws
     * and the binding is never built.
     */
    @JvmField val tvClose: TextView = root.need(R.id.tvClose)
    @JvmField val ivAlarm: AppCompatImageView = root.need(R.id.ivAlarm)
    @JvmField val tvLock: TextView = root.need(R.id.tvLock)
    @JvmField val tvEdit: TextView = root.need(R.id.tvEdit)
    @JvmField val ivOptions: AppCompatImageView = root.need(R.id.ivOptions)
    @JvmField val rvSongs: RecyclerView = root.need(R.id.rvSongs)
    @JvmField val lnEdit: LinearLayout = root.need(R.id.lnEdit)
    @JvmField val tvChoosePlaylist: TextView = root.need(R.id.tvChoosePlaylist)
    @JvmField val tvDownload: TextView = root.need(R.id.tvDownload)
    @JvmField val tvRemove: TextView = root.need(R.id.tvRemove)
    @JvmField val tvMoveUp: TextView = root.need(R.id.tvMoveUp)

    /**
     * Returns the inflated layout, the same view inflate added to parent.
     */
    override fun getRoot() = root

    companion object {
        /**
         * Inflates with parent, so the layout's layout_* attributes get the parent's LayoutParams,
         * but with attachToRoot false. It then adds the view as parent's last child, so calling it
         * twice adds two copies.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            ViewListNowplayingBinding(inflater.inflate(R.layout.view_list_nowplaying, parent, false).also { parent.addView(it) })
    }
}

/** The views of view_player_full_controller (PlayerViewFullController), inflated into parent. */
class ViewPlayerFullControllerBinding(private val root: View) : ViewBinding {
    /**
     * Same pattern as above: every lookup runs eagerly in the constructor.
     */
    @JvmField val tvPosition: TextView = root.need(R.id.tvPosition)
    @JvmField val seekBar: SeekBar = root.need(R.id.seekBar)
    @JvmField val tvDuration: TextView = root.need(R.id.tvDuration)
    @JvmField val tvShuffle: TextView = root.need(R.id.tvShuffle)
    @JvmField val tvPrevious: TextView = root.need(R.id.tvPrevious)
    @JvmField val tvPlayPause: TextView = root.need(R.id.tvPlayPause)
    @JvmField val pbBuffering: ProgressBar = root.need(R.id.pbBuffering)
    @JvmField val tvNext: TextView = root.need(R.id.tvNext)
    @JvmField val tvRepeat: TextView = root.need(R.id.tvRepeat)
    @JvmField val tvFavorite: TextView = root.need(R.id.tvFavorite)
    @JvmField val lnListPlaying: LinearLayout = root.need(R.id.lnListPlaying)
    @JvmField val tvListPlaying: TextView = root.need(R.id.tvListPlaying)

    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            ViewPlayerFullControllerBinding(inflater.inflate(R.layout.view_player_full_controller, parent, false).also { parent.addView(it) })
    }
}

/**
 * The cast to T is unchecked here, so a view of the wrong class throws ClassCastException at the
 * property assignment. A missing id throws NullPointerException from !! without naming the id.
 */
private fun <T : View> View.need(id: Int): T = findViewById<T>(id)!!
