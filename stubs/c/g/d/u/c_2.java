// Stand-in for Firebase Remote Config's step that turns a fetch result into Void (not served).
package c.g.d.u;

import c.g.b.c.l.h_2;
import c.g.d.u.i.f_2;

import java.util.function.Function;

public final class c_2 implements Function<f_2, h_2<Void>> {
    public static final c_2 a = new c_2();

    @Override
    public h_2<Void> apply(f_2 fetched) {
        return h_2.of(true, null);
    }
}
