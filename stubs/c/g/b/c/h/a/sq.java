// Stand-in for the ads SDK's app open orientation wrapper (not served).
package c.g.b.c.h.a;

public final class sq {
    public sq(int orientation) {
    }
}
