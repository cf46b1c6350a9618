/*
 * Feeds ViewPager2 a fixed list of fragment instances; setFragments replaces the list and redraws
 * every page.
 */
package app.player.core.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The main screen's pages (playlists, recent), in tab order. */
class MainFragmentViewAdapter(manager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manager, lifecycle) {
    private var fragments: List<Fragment> = emptyList()

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getItemCount() = fragments.size

    /**
     * Returns the stored instance rather than a new one; position must be below getItemCount.
     */
    override fun createFragment(position: Int) = fragments[position]
}
