/*
 * Waits for a view's first layout that gives it a size; add it with
 * view.viewTreeObserver.addOnGlobalLayoutListener.
 */
package app.player.core.util.view

import android.util.Size
import android.view.View
import android.view.ViewTreeObserver

/** Hands callback the view's size once, at its first layout with a size, then stops listening. */
class GlobalLayoutListener(private val view: View, private val callback: (Size) -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Skipped only while both sides are 0; a 0 × 300 view already counts.
        if (view.width == 0 && view.height == 0) return
        // Removed before callback, so layouts the callback causes don't call it again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        callback(Size(view.width, view.height))
    }
}
