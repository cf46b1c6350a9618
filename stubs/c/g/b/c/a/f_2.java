// Stand-in for the ads SDK's AdRequest (not served); also the one place every load is answered:
// "no fill" unless a test sets fill.
package c.g.b.c.a;

import android.os.Handler;
import android.os.Looper;

import c.g.b.c.h.a.eu;

import java.util.function.Consumer;

public final class f_2 {
    /** Set only by tests: loads then deliver an ad instead of answering "no fill". */
    public static boolean fill;

    public f_2(a builder) {
    }

    /** Answers a load later on the main looper: loaded when fill is set, else failed with "no fill". */
    public static void answer(Runnable loaded, Consumer<m> failed) {
        // Unlike real network loads, a load here fills only if fill was set when it began.
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) loaded.run();
            else failed.accept(new m(3, "No fill."));
        });
    }

    public static final class a {
        public final eu a = new eu();
    }
}
