/*
 * Starts background coroutines on a private, process-wide scope that nothing outside this object
 * cancels.
 */
package app.async

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Runs suspend blocks off the main thread, outside any screen's lifecycle. */
object AsyncRunner {
    /**
     * SupervisorJob keeps one failing block from cancelling the scope or the other blocks.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
