// Stand-in for the ads SDK's native-ad-loaded listener wrapper (not served).
package c.g.b.c.h.a;

import c.g.b.c.a.d0.b;

public final class t90 {
    public final b.c_2 a;

    public t90(b.c_2 listener) {
        this.a = listener;
    }
}
