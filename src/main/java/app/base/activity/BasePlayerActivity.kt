/*
 * setupViews calls hooks that subclasses fill in, in a fixed order, and onResume refreshes the
 * mini player from the current song in AppSettings. playSearchItem waits for the interstitial,
 * then queues the item, adds to the action counter and opens NowPlayingActivity. An AdsOffEvent
 * arrives on the main thread and calls hideAd.
 */
package app.base.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.core.settings.AppSettings
import app.data.event.AdsOffEvent
import app.player.core.modules.content.model.SearchItem
import com.bumptech.glide.Glide
import com.selvirel.player.R
import com.selvirel.player.uidisplay.BasePlayerViewModel
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity
import common.util.setClick
import common.util.setVisibilityOrInvisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The base of the screens with a player frame (main, search): on each resume the frame shows the
 * current song as a mini player that opens now playing, or hides when there is none. Setup runs
 * setWindow, setupMain, then handleIntent.
 */
abstract class BasePlayerActivity<B : ViewBinding> : BaseBindingActivity<B>() {

    /**
     * May return null. playSearchItem then skips adding the song but still adds to the counter and
     * opens now playing.
     */
    abstract fun getPlayerViewModel(): BasePlayerViewModel?

    /** Where the mini player goes; none by default. */
    open fun getPlayerFrame(): FrameLayout? = null

    open fun isTransparentStatusBar() = false

    /** Lays the screen out under the status bar when it is transparent. */
    open fun setWindow() {
        if (isTransparentStatusBar()) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    open fun setupMain() {}

    /** Acts on what the intent that opened the screen asks. */
    open fun handleIntent() {}

    /** Hides the screen's ads once they are turned off. */
    open fun hideAd() {}

    /**
     * setWindow runs before setupMain, so the window flags are set before the screen's own setup.
     */
    override fun setupViews() {
        super.setupViews()
        setWindow()
        setupMain()
        handleIntent()
    }

    /**
     * Runs again on every resume, because the current song may have changed while another screen
     * was on top.
     */
    override fun onResume() {
        super.onResume()
        showMiniPlayer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdsOff(event: AdsOffEvent) = hideAd()

    fun showMessage(res: Int) = showToast(res)

    /** After the interstitial (if any), queues the song, plays it and opens now playing. */
    open fun playSearchItem(item: SearchItem) {
        // Everything in this block waits until showInterstitialAd calls back.
        showInterstitialAd {
            getPlayerViewModel()?.addSong(item)
            // Adds 1 to the action counter for each song played this way.
            AppSettings.instance.update(1)
            openNowPlaying()
        }
    }

    private fun openNowPlaying() = startActivity(Intent(this, NowPlayingActivity::class.java))

    private fun showMiniPlayer() {
        val frame = getPlayerFrame() ?: return
        val song = AppSettings.instance.getCurrentSong()
        // The frame is hidden before the early return when no song is stored.
        frame.setVisibilityOrInvisible(song != null)
        if (song == null) return
        // Inflates only into an empty frame, so later resumes reuse the same views.
        if (frame.childCount == 0) layoutInflater.inflate(R.layout.layout_mini_player, frame, true)
        frame.setClick { openNowPlaying() }
        // These !! calls throw if layout_mini_player lacks these ids.
        frame.findViewById<TextView>(R.id.tvMiniTitle)!!.text = song.title
        frame.findViewById<TextView>(R.id.tvMiniArtist)!!.text = song.artist
        Glide.with(this).load(song.thumbnail).placeholder(R.drawable.shape_thumbnail)
            .into(frame.findViewById<ImageView>(R.id.ivMiniThumbnail)!!)
    }
}
