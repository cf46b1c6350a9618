/*
 * The contract a screen implements to supply its view binding. Only createBinding is required; the
 * three setup hooks do nothing by default, so a screen overrides just the steps it needs.
 */
package app.ui.basefragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * What BaseFragment asks of a screen: its binding in onCreateView, then, in onViewCreated, its
 * views, its observers and its data, in that order.
 */
public interface ViewBindingProvider<Binding extends ViewBinding> {
    Binding createBinding(LayoutInflater inflater, ViewGroup container);

    default void setupViews() {
    }

    default void setupObservers() {
    }

    default void loadData() {
    }
}
