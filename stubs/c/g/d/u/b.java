// Stand-in for Firebase Remote Config's activate step (not served); fetched values are already
// active, so it only reports whether both stores could be read.
package c.g.d.u;

import c.g.b.c.l.h_2;
import c.g.d.u.i.f_2;

import java.util.function.Function;

public final class b implements Function<h_2<Void>, h_2<Boolean>> {
    public b(d_2 config, h_2<f_2> fetched, h_2<f_2> activated) {
    }

    @Override
    public h_2<Boolean> apply(h_2<Void> both) {
        // True even when nothing new was fetched; the library's activate gives false then.
        return h_2.of(both.l(), both.l());
    }
}
