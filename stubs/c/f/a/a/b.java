package c.f.a.a;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the builder of a RecyclerView skeleton loader (com.ethanhua:skeleton's
 * RecyclerViewSkeletonScreen.Builder, which Maven Central does not serve). Built on the list, it
 * takes the list's real adapter (a) and the placeholder row layout (e); a() shows the skeleton and
 * returns it.
 */
public class b {
    public final RecyclerView recyclerView;
    public RecyclerView.Adapter a;
    /**
     * Left at 0, rows fail to inflate; the library's builder defaults to its own row layout.
     */
    public int e;

    public b(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public a a() {
        a screen = new a(recyclerView, a, e);
        screen.b();
        return screen;
    }
}
