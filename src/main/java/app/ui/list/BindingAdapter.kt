/*
 * A generic RecyclerView adapter on LoadMoreAdapter that handles any row type through two
 * functions. create builds a binding for a new row. fill shows an item in it and runs with the
 * adapter as receiver, so it can call more. Three factories set these up for songs, playlists and
 * downloads. The loading row type comes from LoadMoreAdapter; every other view type gets the same
 * row.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.download.model.DownloadStatus
import app.model.Song
import app.music.dao.entity.DownloadingSong
import app.music.dao.entity.PlaylistWithSongs
import app.ui.binding.PlaylistItemBinding
import app.ui.binding.ProgressItemBinding
import app.ui.binding.SongRowBinding
import app.ui.loadmore.BaseViewHolder
import app.ui.loadmore.LoadMoreAdapter
import com.bumptech.glide.Glide
import com.selvirel.player.R

/** A list of one row shape: create makes a row's binding, fill shows an item in it. Taps go to onItemClick,
 * taps on the row's more button to onItemChildClick. */
class BindingAdapter<D, B : ViewBinding>(
    private val create: (LayoutInflater, ViewGroup) -> B,
    private val fill: BindingAdapter<D, B>.(B, D) -> Unit
) : LoadMoreAdapter<D, BaseViewHolder<D>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == viewTypeLoading) createLoadingViewHolder(this, parent, null, 0, null)
        else Holder(create(LayoutInflater.from(parent.context), parent))

    inner class Holder(private val b: B) : BaseViewHolder<D>(b.root) {
        // Runs on every bind: fill first, then a fresh click listener that reports the position
        // and item of this bind.
        override fun bind(position: Int, item: D) {
            fill(b, item)
            b.root.setOnClickListener { onItemClick?.invoke(position, item) }
        }
    }

    /** The row's more button: shown when someone listens to it. */
    fun more(button: View, item: D) {
        // Visibility follows onItemChildClick as it is when the row binds, so setting the listener
        // later shows the button only after a rebind.
        button.visibility = if (onItemChildClick == null) View.GONE else View.VISIBLE
        // The index is looked up at click time, so it follows moves. For equal items it is the
        // first match, and it is -1 once the item is gone.
        button.setOnClickListener { onItemChildClick?.invoke(it, items.indexOf(item), item) }
    }

    companion object {
        private fun inflate(inflater: LayoutInflater, parent: ViewGroup, layout: Int) = inflater.inflate(layout, parent, false)

        private fun <T : View> View.at(id: Int): T = findViewById<T>(id)!!

        /**
         * Minutes and zero-padded seconds: 185 gives "3:05", and 60 gives "1:00".
         */
        private fun time(seconds: Long) = "%d:%02d".format(seconds / 60, seconds % 60)

        /** Songs: title, artist, duration, the device mark for a local song. */
        @JvmStatic
        fun songs() = BindingAdapter<Song, SongRowBinding>({ i, p -> SongRowBinding.bind(inflate(i, p, R.layout.item_song_row)) }) { b, song ->
            b.title.text = song.title
            b.author.text = song.artist
            b.duration.text = time(song.duration)
            // The device mark shows only for songs that are not online.
            b.locationIcon.visibility = if (song.isOnline) View.GONE else View.VISIBLE
            Glide.with(b.root).load(song.thumbnail).placeholder(R.drawable.shape_thumbnail).into(b.root.findViewById<ImageView>(R.id.ivThumbnail)!!)
            more(b.moreButton, song)
        }

        /** Playlists: name and how many songs. */
        @JvmStatic
        fun playlists() = BindingAdapter<PlaylistWithSongs, PlaylistItemBinding>({ i, p ->
            val v = inflate(i, p, R.layout.item_playlist)
            // Arguments are passed by position to PlaylistItemBinding. The cast throws if the
            // layout's root is not a LinearLayoutCompat, and at throws on a missing id.
            PlaylistItemBinding(v as androidx.appcompat.widget.LinearLayoutCompat, v.at(R.id.ivIcon), v.at(R.id.ivImage),
                v.at(R.id.tvLabel), v.at(R.id.tvTitle), v.at(R.id.tvDetail), v.at(R.id.tvSubtitle))
        }) { b, p ->
            b.title.text = p.playlist.name
            // The count is both the plural selector and the format argument, e.g. 1 picks the
            // singular form and shows 1.
            b.detail.text = b.root.resources.getQuantityString(R.plurals.song_count, p.songs.size, p.songs.size)
            b.subtitle.text = p.songs.firstOrNull()?.title.orEmpty()
        }

        /** Downloads: the song, and a progress bar while it downloads. */
        @JvmStatic
        fun downloads() = BindingAdapter<DownloadingSong, ProgressItemBinding>({ i, p ->
            val v = inflate(i, p, R.layout.item_progress)
            ProgressItemBinding(v as androidx.appcompat.widget.LinearLayoutCompat, v.at(R.id.ivIcon), v.at(R.id.ivBadge),
                v.at(R.id.ivImage), v.at(R.id.lottieAnimation), v.at(R.id.pbProgress),
                v.at(R.id.tvPrimary), v.at(R.id.tvSecondary))
        }) { b, d ->
            val downloading = d.status != DownloadStatus.COMPLETED
            b.primaryText.text = d.title
            b.secondaryText.text = if (downloading) b.root.resources.getString(R.string.downloading) else d.artist
            b.progress.visibility = if (downloading) View.VISIBLE else View.GONE
            b.badge.visibility = if (downloading) View.GONE else View.VISIBLE
            Glide.with(b.root).load(d.thumbnail).placeholder(R.drawable.shape_thumbnail).into(b.image)
        }
    }
}
