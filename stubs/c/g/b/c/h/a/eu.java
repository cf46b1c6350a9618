// Stand-in for the ads SDK's internal request builder data (not served); m = timeout in ms.
package c.g.b.c.h.a;

public final class eu {
    public int m;
}
