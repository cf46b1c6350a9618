/*
 * Hosts one SongListFragment for the given source in flContainer, under a title string resource,
 * with a back arrow that finishes the screen; subclasses supply the title and source through the
 * constructor.
 */
package app.ui.list

import android.view.View
import android.widget.TextView
import app.base.activity.BaseActivity
import com.selvirel.player.R

/** A screen of one list (SongListFragment of source) under its title; the back arrow closes it. */
open class ListActivity(private val title: Int, private val source: Int) : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_list

    override fun setupViews() {
        findViewById<TextView>(R.id.tvTitle)!!.setText(title)
        findViewById<View>(R.id.ivBack)!!.setOnClickListener { finish() }
        // A fragment the manager restored after re-creation is kept, so only one list is ever
        // added; commitNow adds it before setupViews returns.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null)
            supportFragmentManager.beginTransaction().add(R.id.flContainer, SongListFragment.newInstance(source)).commitNow()
    }
}
