/*
 * Lets one fragment serve every ListSource by switching between three BindingAdapters. load asks
 * for the open playlist's songs when one is set, otherwise for the fragment's source. The view
 * model's items then reach show, which picks the adapter and the empty text. The playlist field
 * and the header are the only drill-down state; openPlaylist changes them and reloads.
 */
package app.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.event.DownloadEvent
import app.model.Song
import app.music.dao.entity.PlaylistWithSongs
import app.ui.basefragment.BasePlayerFragment
import app.ui.binding.SimpleTextBinding
import app.ui.dialog.ConfirmDialog
import com.selvirel.player.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A list screen of songs from one source (ListSource, the "source" argument): a tap queues the song and opens
 * now playing; device songs can be deleted. Playlists list their playlists, and a tap shows the playlist's
 * songs under a header that goes back to the playlists. The list is read again on each resume.
 */
open class SongListFragment : BasePlayerFragment<ListBinding>() {
    private val model: ListViewModel by viewModel()
    private val songs = BindingAdapter.songs()
    private val playlists = BindingAdapter.playlists()
    private val downloads = BindingAdapter.downloads()
    private var playlist: PlaylistWithSongs? = null
    private var header: SimpleTextBinding? = null

    /**
     * This is open so that a subclass can supply its own source; the default reads the argument
     * set by newInstance, and requireArguments throws when there are no arguments.
     */
    open val source get() = requireArguments().getInt(ARG_SOURCE)

    override fun getPlayerViewModel() = model

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = ListBinding.inflate(inflater, container)

    override fun setupViews() {
        binding.list.layoutManager = LinearLayoutManager(context)
        songs.onItemClick = { _, song -> addSongAndOpenPlayer(song) }
        downloads.onItemClick = { _, song -> addSongAndOpenPlayer(song) }
        playlists.onItemClick = { _, p -> openPlaylist(p) }
        if (source == ListSource.DEVICE) songs.onItemChildClick = { _, _, song -> confirmDelete(song) }
        // The header is created only for PLAYLISTS and inserted first in the root, above the list.
        // For other sources header stays null, so the header calls in openPlaylist do nothing.
        if (source == ListSource.PLAYLISTS) header = layoutInflater.inflate(R.layout.item_simple_text, binding.root as ViewGroup, false).let {
            (binding.root as ViewGroup).addView(it, 0)
            it.setOnClickListener { openPlaylist(null) }
            SimpleTextBinding(it as LinearLayoutCompat, it.findViewById(R.id.tvText)!!)
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        model.items.observe(viewLifecycleOwner) { show(it) }
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    /**
     * Playlist id 0 is sent when no playlist is open; only the PLAYLIST_SONGS branch reads it.
     */
    private fun load() = model.load(if (playlist != null) ListSource.PLAYLIST_SONGS else source, playlist?.playlist?.id ?: 0)

    @Suppress("UNCHECKED_CAST")
    private fun show(items: List<Any>) {
        // Example: under PLAYLISTS at the top level the rows are playlists, but once a playlist is
        // open its songs fall to the songs adapter, like every source except DOWNLOADS.
        val adapter = when {
            source == ListSource.DOWNLOADS -> downloads
            source == ListSource.PLAYLISTS && playlist == null -> playlists
            else -> songs
        } as BindingAdapter<Any, *>
        adapter.updateData(items)
        // The adapter is assigned on every show, because the same list switches between playlists
        // and songs.
        binding.list.adapter = adapter
        // Example: PLAYLISTS with no playlists shows empty_playlists, while an open playlist with
        // no songs shows empty_progress.
        binding.empty.setText(if (adapter === playlists) R.string.empty_playlists else R.string.empty_progress)
        binding.empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openPlaylist(p: PlaylistWithSongs?) {
        playlist = p
        header?.text?.text = "‹ " + p?.playlist?.name
        header?.root?.visibility = if (p != null) View.VISIBLE else View.GONE
        load()
    }

    private fun confirmDelete(song: Song) = ConfirmDialog(requireContext()).showDialog(
        action = { model.deleteSong(song) },
        title = getString(R.string.delete_song),
        body = song.title.orEmpty(),
        cancel = getString(android.R.string.cancel),
        okText = getString(R.string.delete)
    )

    /** The song is deleted: the list without it. */
    override fun onSongReady(song: Song) {
        load()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEnded(event: DownloadEvent) {
        if (source == ListSource.DOWNLOADS) load()
    }

    companion object {
        private const val ARG_SOURCE = "source"

        @JvmStatic
        fun newInstance(source: Int) = SongListFragment().apply { arguments = bundleOf(ARG_SOURCE to source) }
    }
}
