/*
 * Connects to the playback service through MediaBrowserCompat as soon as it is created, then
 * mirrors the service's state into LiveData for the screens. Once connected, a
 * MediaControllerCompat feeds controllerCallback, which updates the state, the buffering flag, the
 * duration and the current song. updatePosition derives the position and keeps ticking while
 * playing. Commands sent before the connection wait in pending and run on connect.
 */
package app.player.core.modules.playback.service.connection

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import app.core.settings.AppSettings
import app.model.Song

/**
 * The screens' connection to MusicService: its transport controls, and its playback state, song,
 * position, duration (ms) and buffering as LiveData. One per process (Companion.getInstance).
 */
class PlayerServiceManager(context: Context, serviceComponent: ComponentName) {
    val isConnected = MutableLiveData(false)
    val playbackState = MutableLiveData<PlaybackStateCompat?>()
    val currentSong = MutableLiveData<Song?>()
    val position = MutableLiveData(0L)
    val duration = MutableLiveData(0L)
    val buffering = MutableLiveData(false)

    private var controller: MediaControllerCompat? = null
    /**
     * Actions sent before connecting, run in order once onConnected has a controller.
     */
    private val pending = ArrayList<(MediaControllerCompat.TransportControls) -> Unit>()
    private val handler = Handler(Looper.getMainLooper())
    private val tick = Runnable { updatePosition() }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.value = state
            // True only in the buffering state; a null state counts as not buffering.
            buffering.value = state?.state == PlaybackStateCompat.STATE_BUFFERING
            updatePosition()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // Missing metadata gives 0.
            duration.value = metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L
            // The current song comes from AppSettings, not the metadata. It is posted only when
            // its id changes or it is null, so observers don't fire on every metadata update.
            AppSettings.instance.getCurrentSong().let { if (it == null || it.id != currentSong.value?.id) currentSong.value = it }
        }
    }

    private val browser: MediaBrowserCompat = MediaBrowserCompat(context, serviceComponent, object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // The session token exists only once connected, so the controller is built here.
            val connected = MediaControllerCompat(context, browser.sessionToken)
            connected.registerCallback(controllerCallback)
            controller = connected
            isConnected.value = true
            // Pushes the service's present state and song at once, since the callback only reports
            // later changes.
            controllerCallback.onPlaybackStateChanged(connected.playbackState)
            controllerCallback.onMetadataChanged(connected.metadata)
            pending.forEach { it(connected.transportControls) }
            // Cleared so the queued actions run only once.
            pending.clear()
        }

        override fun onConnectionSuspended() {
            controller?.unregisterCallback(controllerCallback)
            controller = null
            isConnected.value = false
        }
    }, null)

    init {
        browser.connect()
    }

    /** The service's transport controls; connected first (see isConnected). */
    fun getController(): MediaControllerCompat.TransportControls = controller!!.transportControls

    /** Runs action with the transport controls now, or once connected. Main thread. */
    fun send(action: (MediaControllerCompat.TransportControls) -> Unit) {
        controller?.let { action(it.transportControls) } ?: pending.add(action)
    }

    /** The state's position, moved on by the time since it was reported while playing; every 500 ms then. */
    private fun updatePosition() {
        // Drops any queued tick first, so a state change never leaves two ticks running.
        handler.removeCallbacks(tick)
        val state = controller?.playbackState ?: return
        val playing = state.state == PlaybackStateCompat.STATE_PLAYING
        // For example, position 10000, last update at 5000, now 6500 and speed 1.0 give 1500 ms
        // elapsed and a position of 11500; when not playing nothing is added.
        val elapsed = if (playing) (SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed else 0f
        position.value = state.position + elapsed.toLong()
        if (playing) handler.postDelayed(tick, 500)
    }

    companion object {
        @JvmField
        @Volatile
        var instance: PlayerServiceManager? = null

        fun getInstance(context: Context, serviceComponent: ComponentName): PlayerServiceManager =
            instance ?: synchronized(this) {
                // The application context is kept, and the lock with its second null check builds
                // only one manager.
                instance ?: PlayerServiceManager(context.applicationContext, serviceComponent).also { instance = it }
            }
    }
}
