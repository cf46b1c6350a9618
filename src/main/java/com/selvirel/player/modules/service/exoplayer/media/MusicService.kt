/*
 * Owns one ExoPlayer and one media session, wired together by MediaSessionConnector so that
 * session commands drive the player. load is the only path that fills the player; onCreate, the
 * Preparer and QueueChangedEvent call it on the main-thread scope. queue must stay index-aligned
 * with the player's items, because the navigator and the transition and playing callbacks look
 * rows up by currentMediaItemIndex.
 */
package com.selvirel.player.modules.service.exoplayer.media

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.core.settings.AppSettings
import app.data.event.AlarmStateEvent
import app.data.event.AutoPlayEvent
import app.data.event.QueueChangedEvent
import app.data.event.StopAndReleaseEvent
import app.model.Song
import app.music.dao.MusicDatabase
import app.music.dao.entity.NowPlaying
import app.player.core.base.data.PlayerRepository
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Plays the now-playing queue (the now_playing table, in its order) with ExoPlayer behind a media
 * session; stream urls and local paths alike. The song playing is kept in AppSettings. Playback
 * stops on StopAndReleaseEvent and when the sleep timer (AppSettings' alarm time) ends.
 */
class MusicService : MediaBrowserServiceCompat(), Player.Listener {
    /**
     * The main dispatcher keeps player calls on the thread that built the player, and
     * SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val handler = Handler(Looper.getMainLooper())
    private val sleepTimer = Runnable { endSleepTimer() }
    private lateinit var repository: PlayerRepository
    private lateinit var player: ExoPlayer
    private lateinit var session: MediaSessionCompat
    private var queue: List<NowPlaying> = emptyList()

    override fun onCreate() {
        super.onCreate()
        repository = PlayerRepository(MusicDatabase.getInstance(this).musicDao())
        // Passing true lets ExoPlayer handle audio focus, and becoming-noisy pauses playback when
        // headphones are unplugged.
        player = ExoPlayer.Builder(this).setAudioAttributes(AudioAttributes.DEFAULT, true).setHandleAudioBecomingNoisy(true).build()
        player.addListener(this)
        session = MediaSessionCompat(this, "MusicService")
        session.isActive = true
        // Publishing the token lets browser clients connect to this session.
        sessionToken = session.sessionToken
        val connector = MediaSessionConnector(session)
        connector.setPlayer(player)
        connector.setQueueNavigator(object : TimelineQueueNavigator(session) {
            override fun getMediaDescription(player: Player, windowIndex: Int) = describe(queue[windowIndex])
        })
        connector.setPlaybackPreparer(Preparer())
        EventBus.getDefault().register(this)
        scheduleSleepTimer()
        // At start the player is filled but not played.
        scope.launch { load(AppSettings.instance.getCurrentSong()?.id, false) }
    }

    /** Reads the queue from the database and stands at position of its row rowId, else at its last row of mediaId, or at its start. */
    private suspend fun load(mediaId: String?, play: Boolean, rowId: Long = 0, position: Long = 0) {
        queue = repository.getNowPlaying()
        // A row plays from source when that is non-empty, and otherwise from url.
        val items = queue.map { MediaItem.Builder().setMediaId(it.id).setUri(it.source.takeUnless { s -> s.isNullOrEmpty() } ?: it.url).build() }
        val row = queue.indexOfFirst { it.rowId == rowId }
        // Example: rows A, B, A with no rowId match and mediaId A start at index 2 from 0 ms; a
        // null or unknown mediaId makes indexOfLast return -1, which maxOf lifts to 0.
        player.setMediaItems(items, if (row >= 0) row else maxOf(queue.indexOfLast { it.id == mediaId }, 0), if (row >= 0) position else 0)
        player.prepare()
        player.playWhenReady = play
    }

    private fun describe(song: Song) = MediaDescriptionCompat.Builder().setMediaId(song.id)
        .setTitle(song.title).setSubtitle(song.artist).setIconUri(song.thumbnail?.let { Uri.parse(it) }).build()

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // The row is picked by index, so a song listed twice resolves to the right row; an index
        // outside the queue leaves the saved song unchanged.
        AppSettings.instance.setCurrentSong(queue.getOrNull(player.currentMediaItemIndex) ?: return)
        // Posted only when the player moved on by itself, not after seeks or skips.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) EventBus.getDefault().post(AutoPlayEvent())
        // onIsPlayingChanged does not fire when playback continues into the next song, so it is
        // called here to record the new song in the history.
        if (player.isPlaying) onIsPlayingChanged(true)
    }

    /** A song that plays goes into the history (again, newest). */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val song = queue.getOrNull(player.currentMediaItemIndex)
        if (isPlaying && song != null) scope.launch { repository.addHistory(song) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopAndRelease(event: StopAndReleaseEvent) {
        // The queue is cleared first so that the transition fired by clearMediaItems finds no row
        // and cannot save a song over the null set below.
        queue = emptyList()
        AppSettings.instance.setCurrentSong(null)
        player.stop()
        player.clearMediaItems()
        stopSelf()
    }

    /** The edited queue: the song playing goes on at its position. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueueChanged(event: QueueChangedEvent) {
        // The playing row and its position are captured before load replaces queue, so the reload
        // puts the player back on the same row at the same millisecond.
        val row = queue.getOrNull(player.currentMediaItemIndex)
        scope.launch { load(row?.id, player.playWhenReady, row?.rowId ?: 0, player.currentPosition) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlarmState(event: AlarmStateEvent) = scheduleSleepTimer()

    private fun scheduleSleepTimer() {
        // Any earlier timer is removed first, so a new alarm time replaces the old one, and a time
        // of 0 or less only cancels.
        handler.removeCallbacks(sleepTimer)
        val end = AppSettings.instance.getAlarmTime()
        // end is an absolute time in ms, and one already past fires at once: the delay is max(end
        // - now, 0).
        if (end > 0) handler.postDelayed(sleepTimer, maxOf(end - System.currentTimeMillis(), 0))
    }

    private fun endSleepTimer() {
        player.pause()
        AppSettings.instance.setAlarmTime(0)
        // This service also receives the event, and rescheduling with the time now 0 only removes
        // the timer.
        EventBus.getDefault().post(AlarmStateEvent(false))
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) =
        if (clientPackageName == packageName) BrowserRoot("root", null) else null

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) =
        result.sendResult(queue.map { MediaBrowserCompat.MediaItem(describe(it), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE) }.toMutableList())

    override fun onDestroy() {
        // The subscriptions, the timer and the scope go first, so no event or timer reaches the
        // released player.
        EventBus.getDefault().unregister(this)
        handler.removeCallbacks(sleepTimer)
        scope.cancel()
        session.release()
        player.release()
        super.onDestroy()
    }

    /** Play (from idle) and play-from-media-id load the queue from the database. */
    private inner class Preparer : MediaSessionConnector.PlaybackPreparer {
        override fun getSupportedPrepareActions() =
            PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID

        override fun onPrepare(playWhenReady: Boolean) {
            scope.launch { load(AppSettings.instance.getCurrentSong()?.id, playWhenReady) }
        }

        override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
            // mediaId is a song id; the last queue row with that id is chosen, or the first row
            // when none matches.
            scope.launch { load(mediaId, playWhenReady) }
        }

        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {}

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {}

        /**
         * Returning false reports every custom command as not handled.
         */
        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?) = false
    }
}
