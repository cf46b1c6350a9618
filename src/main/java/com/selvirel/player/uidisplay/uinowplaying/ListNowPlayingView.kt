/*
 * Shows the now-playing queue in a RecyclerView and hands every user action to one
 * NowPlayingListener, which does the actual playing and queue edits. The view itself keeps only
 * the song list, the index of the song playing, the mode and the ticked rows. setSongs and
 * updateSongs swap the list, and setCurrentIndex moves the highlight. Edit mode is entered and
 * left only through setMode, which tells the listener and shows or hides the edit bar.
 */
package com.selvirel.player.uidisplay.uinowplaying

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.PlaybackMode
import app.core.settings.AppSettings
import app.model.Song
import app.music.dao.entity.NowPlaying
import app.ui.binding.SongRowBinding
import app.ui.binding.ViewListNowplayingBinding
import com.selvirel.player.R
import common.util.setVisibilityOrInvisible

/**
 * The now-playing queue. A tap plays a song, a long press toggles its favourite. Edit mode
 * (PlaybackMode.PLAYLIST) ticks songs for the edit bar: choose playlist, download, remove, move up.
 */
class ListNowPlayingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmSuppressWildcards
    interface NowPlayingListener {
        fun playSong(song: Song)
        fun showOptionsDialog()
        fun onSongSelected(song: Song)
        fun onSongLongPressed(song: Song)
        fun showSetAlarmDialog()
        fun showChoosePlaylistDialog(songs: ArrayList<Song>)
        fun onPlaybackModeChanged(playbackMode: PlaybackMode)
        fun notifyPlaylistChanged()
        fun addSongs(songs: List<Song>)
        fun removeSong(song: Song)
        fun moveSongs(fromPosition: Int, toPosition: Int, songs: ArrayList<Song>)
        fun downloadSongs(songs: List<Song>)
        fun lockQueue()
        fun onClose()
    }

    val mViewBinding = ViewListNowplayingBinding.inflate(LayoutInflater.from(context), this)
    private var listener: NowPlayingListener? = null
    private var songs: List<Song> = emptyList()
    /** The songs ticked in edit mode, by queue row. */
    private val tickedKeys = LinkedHashSet<Any>()
    /**
     * Recomputed on each read and kept in queue order, not tick order. A key whose row has left
     * the list drops out here while staying in tickedKeys.
     */
    private val ticked get() = songs.filter { key(it) in tickedKeys }
    private var currentIndex = -1
    private var mode = PlaybackMode.SINGLE
    private val adapter = SongAdapter()

    init {
        mViewBinding.rvSongs.layoutManager = LinearLayoutManager(context)
        mViewBinding.rvSongs.adapter = adapter
        // Read once, at construction: the icon is selected while the stored alarm time is still
        // ahead of now.
        mViewBinding.ivAlarm.isSelected = AppSettings.instance.getAlarmTime() > System.currentTimeMillis()
        // In edit mode a tap only leaves edit mode; see canClose.
        mViewBinding.tvClose.setOnClickListener { if (canClose()) listener?.onClose() }
        mViewBinding.ivAlarm.setOnClickListener { listener?.showSetAlarmDialog() }
        mViewBinding.ivOptions.setOnClickListener { listener?.showOptionsDialog() }
        mViewBinding.tvLock.setOnClickListener { listener?.lockQueue() }
        mViewBinding.tvEdit.setOnClickListener { setMode(if (mode == PlaybackMode.SINGLE) PlaybackMode.PLAYLIST else PlaybackMode.SINGLE) }
        mViewBinding.tvChoosePlaylist.setOnClickListener { if (ticked.isNotEmpty()) listener?.showChoosePlaylistDialog(ArrayList(ticked)) }
        mViewBinding.tvDownload.setOnClickListener { if (ticked.isNotEmpty()) listener?.downloadSongs(ArrayList(ticked)) }
        mViewBinding.tvRemove.setOnClickListener {
            // Each song gets its own removeSong call. songs is still the old list here, so the
            // size check asks whether every row was ticked. E.g. 3 rows all ticked: three
            // removeSong calls, then notifyPlaylistChanged. With none ticked, nothing is called.
            ticked.forEach { listener?.removeSong(it) }
            if (ticked.isNotEmpty() && ticked.size == songs.size) listener?.notifyPlaylistChanged()
            tickedKeys.clear()
        }
        mViewBinding.tvMoveUp.setOnClickListener {
            // Moves only the earliest ticked song, one place up, and hands the new order along.
            // E.g. [A, B, C] with B ticked: from is 1, giving moveSongs(1, 0, [B, A, C]). With the
            // first row ticked, or nothing ticked, nothing happens.
            val from = songs.indexOf(ticked.firstOrNull() ?: return@setOnClickListener)
            if (from > 0) listener?.moveSongs(from, from - 1, ArrayList(songs).apply { add(from - 1, removeAt(from)) })
        }
    }

    fun setOnOptionMenuClick(listener: NowPlayingListener) {
        this.listener = listener
    }

    /** A new queue: edit mode ends. */
    fun setSongs(songs: List<Song>) {
        this.songs = songs
        reload()
    }

    /** The queue after an edit: the edit mode and the songs still ticked stay. */
    fun updateSongs(songs: List<Song>) {
        this.songs = songs
        refresh()
    }

    fun refresh() = adapter.notifyDataSetChanged()

    /** Ends edit mode and unticks every song. */
    fun reload() {
        tickedKeys.clear()
        setMode(PlaybackMode.SINGLE)
    }

    fun setCurrentIndex(index: Int) {
        currentIndex = index
        refresh()
    }

    fun setQueueLocked(locked: Boolean) {
        mViewBinding.tvLock.isSelected = locked
        mViewBinding.tvLock.setText(if (locked) R.string.np_locked else R.string.np_lock)
        mViewBinding.tvEdit.isEnabled = !locked
        // Locking ends edit mode and disables the edit toggle; unlocking only enables the toggle
        // again.
        if (locked) reload()
    }

    /** The song playing, as the queue shows it. */
    fun getSongSelected(): Song? = songs.getOrNull(currentIndex)

    /** False, leaving edit mode, while in edit mode. */
    fun canClose(): Boolean {
        if (mode == PlaybackMode.SINGLE) return true
        reload()
        return false
    }

    private fun setMode(mode: PlaybackMode) {
        // The listener hears only real changes, and before the field changes, so a repeated
        // setMode(SINGLE) from reload stays silent.
        if (this.mode != mode) listener?.onPlaybackModeChanged(mode)
        this.mode = mode
        mViewBinding.lnEdit.setVisibilityOrInvisible(mode == PlaybackMode.PLAYLIST)
        refresh()
    }

    private fun key(song: Song): Any = (song as? NowPlaying)?.rowId ?: song.id

    private inner class SongAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = songs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_song_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val song = songs[position]
            val row = SongRowBinding.bind(holder.itemView)
            row.title.text = song.title
            row.author.text = song.artist
            // formatElapsedTime reads seconds, so duration is taken as seconds: 245 shows as 4:05.
            row.duration.text = DateUtils.formatElapsedTime(song.duration)
            // The local icon shows unless the url starts with http; a null url counts as local.
            row.locationIcon.setVisibilityOrInvisible(!song.url.orEmpty().startsWith("http"))
            row.moreButton.visibility = View.GONE
            holder.itemView.isSelected = if (mode == PlaybackMode.SINGLE) position == currentIndex else key(song) in tickedKeys
            // Reset to 0 when the row is not selected, because holders are recycled and would
            // otherwise keep an old row's background.
            holder.itemView.setBackgroundResource(if (holder.itemView.isSelected) R.color.row_selected else 0)
            holder.itemView.setOnClickListener {
                if (mode == PlaybackMode.PLAYLIST) {
                    // remove returns false when the key was absent, so one tap toggles the tick.
                    if (!tickedKeys.remove(key(song))) tickedKeys.add(key(song))
                    refresh()
                } else {
                    listener?.onSongSelected(song)
                    listener?.playSong(song)
                }
            }
            // Returning true consumes the long press, so no click follows it.
            holder.itemView.setOnLongClickListener { listener?.onSongLongPressed(song); true }
        }
    }
}
