package c.f.a.a;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for com.ethanhua:skeleton's RecyclerViewSkeletonScreen (not served by Maven Central):
 * b() puts placeholder rows of the given layout in the list in place of its adapter, a() puts the
 * adapter back.
 */
public class a {
    /**
     * Fixed at ten, the library's default row count, which its builder lets callers change.
     */
    private static final int ROWS = 10;
    private final RecyclerView list;
    private final RecyclerView.Adapter actual;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> skeleton;

    a(RecyclerView list, RecyclerView.Adapter actual, final int layout) {
        this.list = list;
        this.actual = actual;
        skeleton = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Plain inflated rows, without the shimmer the library's skeleton adapter adds by
                // default.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return ROWS;
            }
        };
    }

    /** Hides the skeleton: the list shows its adapter again. */
    public void a() {
        list.setAdapter(actual);
    }

    /** Shows the skeleton rows. */
    public void b() {
        list.setAdapter(skeleton);
    }
}
