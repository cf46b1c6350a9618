/*
 * A hand-made view binding for fragment_list: inflate builds the layout without attaching it to
 * the parent, and the constructor looks up rvList and tvEmpty once, throwing at once if either id
 * is absent from the inflated view.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.selvirel.player.R

/** fragment_list: a list and the text shown instead when it is empty. */
class ListBinding(private val root: View) : ViewBinding {
    @JvmField val list: RecyclerView = root.findViewById(R.id.rvList)!!
    @JvmField val empty: TextView = root.findViewById(R.id.tvEmpty)!!

    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) = ListBinding(inflater.inflate(R.layout.fragment_list, parent, false))
    }
}
