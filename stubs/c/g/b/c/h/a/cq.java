// Stand-in for the ads SDK's AdListener wrapper (not served).
package c.g.b.c.h.a;

import c.g.b.c.a.c_2;

public final class cq {
    public final c_2 a;

    public cq(c_2 listener) {
        this.a = listener;
    }
}
