/*
 * Base row type for LoadMoreAdapter: subclasses wrap an item view and fill it in bind from the
 * position and its item of type D.
 */
package app.ui.loadmore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a LoadMoreAdapter: shows the item at a position. */
public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, D item);
}
