/*
 * Defers an action until the drawer finishes closing; register it on the activity's drawer before
 * closing it.
 */
package app.player.core.ui.main

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.selvirel.player.uidisplay.uimain.MainActivity

/** Runs action once, when the main screen's drawer has closed, then removes itself. */
class CloseDrawerListener(private val activity: MainActivity, private val action: () -> Unit) :
    DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerClosed(drawerView: View) {
        // Removed before action runs, so a later close doesn't run it again.
        activity.binding.root.removeDrawerListener(this)
        action()
    }
}
