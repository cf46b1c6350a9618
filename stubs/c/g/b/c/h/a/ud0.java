// Stand-in for the ads SDK's rewarded load-callback wrapper (not served).
package c.g.b.c.h.a;

import c.g.b.c.a.g0.c_2;

public final class ud0 {
    public final c_2 a;

    public ud0(c_2 callback, qd0 loader) {
        this.a = callback;
    }
}
