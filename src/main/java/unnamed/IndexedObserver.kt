/*
 * Forwards each Long a LiveData emits to the now-playing activity's player view: an index of 0
 * sends it to setPosition, and any other index sends it to setDuration.
 */
package unnamed

import androidx.lifecycle.Observer
import app.ui.binding.ActivityNowplayingBinding
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity

/** The player's position (index 0) or duration (index 1), in ms, shown in the now-playing player. */
class IndexedObserver<T>(private val index: Int, private val activity: NowPlayingActivity) : Observer<Long> {
    override fun onChanged(value: Long) {
        val playerView = (activity.binding as ActivityNowplayingBinding).playerView
        if (index == 0) playerView.setPosition(value) else playerView.setDuration(value)
    }
}
