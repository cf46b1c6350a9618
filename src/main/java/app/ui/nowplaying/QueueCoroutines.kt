/*
 * Wraps queue edits on NowPlayingActivityViewModel as two-argument functions. QueueEdit starts the
 * stored suspend lambda on the continuation it receives and returns either its result or the
 * suspended marker.
 */
package app.ui.nowplaying

import app.model.Song
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivityViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The queue edits OptionMenuClickListener hands to AsyncRunner.launch, which runs them as a
// suspend block (scope, continuation); their own Continuation argument is unused.

/** Runs edit as the suspend block's body. */
abstract class QueueEdit(private val edit: suspend () -> Unit) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        edit.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}

class AddSongsCoroutine(model: NowPlayingActivityViewModel, songs: List<Song>, unused: Continuation<*>?) :
    QueueEdit({ model.addSongs(songs) })

class RemoveSongCoroutine(model: NowPlayingActivityViewModel, song: Song, unused: Continuation<*>?) :
    QueueEdit({ model.removeSong(song) })

class MoveSongsCoroutine(model: NowPlayingActivityViewModel, songs: List<Song>, fromPosition: Int, toPosition: Int, unused: Continuation<*>?) :
    QueueEdit({ model.moveSongs(fromPosition, toPosition) })
