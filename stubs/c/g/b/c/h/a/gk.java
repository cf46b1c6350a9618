// Stand-in for the ads SDK's app open load-callback wrapper (not served).
package c.g.b.c.h.a;

import c.g.b.c.a.w.a;

public final class gk {
    public final a.a_2 a;

    public gk(a.a_2 callback, String adUnitId) {
        this.a = callback;
    }
}
