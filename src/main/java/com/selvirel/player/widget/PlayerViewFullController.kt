/*
 * The screen pushes player state in through the setters and gets user actions back through one
 * OnPlayerActionListener, plus a separate callback for the queue row. Times are milliseconds
 * throughout. The seek bar's progress and max hold them directly, and the labels show them as
 * elapsed time.
 */
package com.selvirel.player.widget

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import app.model.Song
import app.ui.binding.ViewPlayerFullControllerBinding
import com.selvirel.player.R

/**
 * The now-playing screen's player: position and duration with a seek bar, shuffle, previous,
 * play/pause, next, repeat and favourite, and the row (lnListPlaying) that opens the queue.
 */
class PlayerViewFullController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnPlayerActionListener {
        fun onPlayPause()
        fun onNext()
        fun onPrevious()
        fun onSeek(position: Long)
        fun onRepeat(repeat: Boolean)
        fun onShuffle(shuffle: Boolean)
        fun onFavorite()
    }

    @JvmField val binding = ViewPlayerFullControllerBinding.inflate(LayoutInflater.from(context), this)
    private var onShowPlaying: (() -> Unit)? = null
    private var listener: OnPlayerActionListener? = null

    init {
        binding.lnListPlaying.setOnClickListener { onShowPlaying?.invoke() }
        binding.tvPlayPause.setOnClickListener { listener?.onPlayPause() }
        binding.tvNext.setOnClickListener { listener?.onNext() }
        binding.tvPrevious.setOnClickListener { listener?.onPrevious() }
        binding.tvFavorite.setOnClickListener { listener?.onFavorite() }
        // The button flips its own selected state and reports the new value; no method of this
        // view sets repeat or shuffle from outside.
        binding.tvRepeat.setOnClickListener { it.isSelected = !it.isSelected; listener?.onRepeat(it.isSelected) }
        binding.tvShuffle.setOnClickListener { it.isSelected = !it.isSelected; listener?.onShuffle(it.isSelected) }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags update the label here; setPosition sets the label itself.
                if (fromUser) binding.tvPosition.text = time(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seek is sent once, on release, with the bar's position in milliseconds.
                listener?.onSeek(seekBar.progress.toLong())
            }
        })
    }

    fun setSong(song: Song) {
        // A null title or artist is skipped: title "Song" with no artist shows just "Song".
        binding.tvListPlaying.text = listOfNotNull(song.title, song.artist).joinToString(" - ")
    }

    fun setOnShowPlaying(listener: () -> Unit) {
        onShowPlaying = listener
    }

    fun setOnPlayerAction(listener: OnPlayerActionListener) {
        this.listener = listener
    }

    fun setPosition(position: Long) {
        // toInt limits positions to Int range, about 24 days of milliseconds.
        binding.seekBar.progress = position.toInt()
        binding.tvPosition.text = time(position)
    }

    fun setDuration(duration: Long) {
        binding.seekBar.max = duration.toInt()
        binding.tvDuration.text = time(duration)
    }

    fun setPlaying(playing: Boolean) {
        binding.tvPlayPause.isSelected = playing
        binding.tvPlayPause.setText(if (playing) R.string.np_pause else R.string.np_play)
    }

    fun setBuffering(buffering: Boolean) {
        binding.pbBuffering.visibility = if (buffering) View.VISIBLE else View.GONE
    }

    fun setFavorite(favorite: Boolean) {
        binding.tvFavorite.isSelected = favorite
        binding.tvFavorite.setText(if (favorite) R.string.np_favorite_on else R.string.np_favorite)
    }

    /**
     * formatElapsedTime takes seconds, so milliseconds are divided first: 245000 ms shows as 4:05.
     */
    private fun time(ms: Long) = DateUtils.formatElapsedTime(ms / 1000)
}
