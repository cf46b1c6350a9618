/*
 * setItems replaces the whole list, and each row shows its SearchItem's text. The row and its
 * arrow call separate callbacks, each with the position and the item.
 */
package app.media.player.screen.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.player.core.modules.content.model.SearchItem
import com.selvirel.player.R

/** The suggested search texts: a tap on a row searches it, a tap on its arrow fills the field with it. */
class SuggestionAdapter : RecyclerView.Adapter<SuggestionAdapter.Holder>() {
    private val items = ArrayList<SearchItem>()
    var onItemFill: ((Int, SearchItem) -> Unit)? = null
    var onItemClick: ((Int, SearchItem) -> Unit)? = null

    fun setItems(list: List<SearchItem>) {
        // Clears first, so each call replaces the list, and an empty list shows no rows.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_suggestion, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        // Both listeners are set on every bind, so a recycled row calls back with its current
        // item.
        holder.itemView.setOnClickListener { onItemClick?.invoke(position, item) }
        holder.fill.setOnClickListener { onItemFill?.invoke(position, item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These !! calls throw if item_suggestion lacks tvSuggestion or ivFill.
         */
        val text: TextView = view.findViewById(R.id.tvSuggestion)!!
        val fill: View = view.findViewById(R.id.ivFill)!!
    }
}
