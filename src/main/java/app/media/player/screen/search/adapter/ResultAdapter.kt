/*
 * Binds each Song to an item_song_row row with its title, artist, formatted duration and a Glide
 * thumbnail. Because setItems appends, callers replace the results by clearing first and then
 * setting.
 */
package app.media.player.screen.search.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.Song
import app.ui.binding.SongRowBinding
import com.bumptech.glide.Glide
import com.selvirel.player.R
import common.util.hide

/**
 * The songs a search found, as song rows (item_song_row). A tap hands the song to [onItemClick];
 * a long press or the row's more button hands the pressed view and the song to [onItemLongClick].
 */
class ResultAdapter : RecyclerView.Adapter<ResultAdapter.Holder>() {
    private val items = ArrayList<Song>()
    var onItemClick: ((Int, Song) -> Unit)? = null
    var onItemLongClick: ((View, Int, Song) -> Unit)? = null

    /** Drops the old results while the skeleton rows stand in for the coming ones. */
    fun showSkeleton() = clearItems()

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(list: List<Song>) {
        // Appends to the current items instead of replacing them, so two calls with 10 songs each
        // give 20 rows.
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(SongRowBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_song_row, parent, false)))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val song = items[position]
        val row = holder.row
        row.title.text = song.title
        row.author.text = song.artist
        // The server gives the duration in seconds.
        row.duration.text = DateUtils.formatElapsedTime(song.duration)
        row.locationIcon.hide()
        // The placeholder shows while the thumbnail loads.
        Glide.with(row.root).load(song.thumbnail).placeholder(R.drawable.shape_thumbnail)
            .into(row.root.findViewById<ImageView>(R.id.ivThumbnail)!!)
        // The position is captured at bind time and passed to the callback along with the song.
        row.root.setOnClickListener { onItemClick?.invoke(position, song) }
        // Returns true, so the long press is consumed and no click follows it.
        row.root.setOnLongClickListener { onItemLongClick?.invoke(it, position, song); true }
        // The more button reuses the long-press callback and passes itself as the view, so the
        // callback receives the button.
        row.moreButton.setOnClickListener { onItemLongClick?.invoke(it, position, song) }
    }

    class Holder(val row: SongRowBinding) : RecyclerView.ViewHolder(row.root)
}
