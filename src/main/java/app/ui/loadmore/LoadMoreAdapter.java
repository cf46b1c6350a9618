/*
 * Backs a RecyclerView with a list in which a null entry stands for the loading row. Null rows get
 * the loading view type and are skipped when binding, and every other row is bound through its
 * BaseViewHolder. updateData keeps an existing placeholder as the last entry. Each method that
 * changes the list then notifies the adapter.
 */
package app.ui.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvirel.player.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<D, H extends BaseViewHolder<D>> extends RecyclerView.Adapter {
    /**
     * Null entries mark the loading row, which ArrayList allows.
     */
    public ArrayList<D> items = new ArrayList<>();
    public final int viewTypeLoading = -101;

    public final int viewTypeItem = -100;

    public final int viewTypeEmpty = -99;

    public final int viewTypeError = -97;

    public Function2<? super Integer, ? super D, Unit> onItemClick;

    public Function2<? super Integer, ? super D, Unit> onItemLongClick;

    public Function3<? super View, ? super Integer, ? super D, Unit> onItemChildClick;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only two types come back here: loading for a null entry and item for anything else.
        return this.items.get(position) == null ? this.viewTypeLoading : this.viewTypeItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        if (baseViewHolder instanceof LoadingViewHolder) {
            // The loading row has no data to bind.
        }
        else {
            // getOrNull returns null for an out-of-range position, so the bind is skipped instead
            // of throwing.
            Object item = CollectionsKt.getOrNull(this.items, position);
            if (item != null) {
                baseViewHolder.bind(position, item);
            }
        }
    }

    /**
     * Inflates item_loading with attachToRoot false, since RecyclerView attaches rows itself.
     */
    public static BaseViewHolder createLoadingViewHolder(LoadMoreAdapter loadMoreAdapter, ViewGroup viewGroup, Integer num, int i, Object obj) {
        int i2 = i & 2;
        Context context = viewGroup.getContext();
        return new LoadingViewHolder<>(LayoutInflater.from(context).inflate(R.layout.item_loading, viewGroup, false));
    }

    public final void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void removeLoadingItem() {
        // remove(Object) drops only the first null entry.
        if (this.items.contains(null)) {
            this.items.remove(null);
            // Runs after the removal, so getItemCount equals the placeholder's old index when it
            // was last. With five items plus a null, it notifies position 5.
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Keeps an existing placeholder at the end. For example, items a, b, null given the list x, y,
     * z become x, y, z, null.
     */
    public void updateData(List<? extends D> list) {
        boolean contains = this.items.contains(null);
        this.items.clear();
        this.items.addAll(list);
        if (contains) {
            this.items.add(null);
        }
        notifyDataSetChanged();
    }
}
