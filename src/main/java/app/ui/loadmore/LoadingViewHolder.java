/*
 * A row with nothing to fill: bind ignores both arguments, so the loading view stays as inflated,
 * whatever the position or item.
 */
package app.ui.loadmore;

import android.view.View;

/** The loading row (item_loading) that stands for the null entry at the end of the items. */
public class LoadingViewHolder<D> extends BaseViewHolder<D> {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, D item) {
    }
}
