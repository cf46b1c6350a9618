// Stand-in for the ads SDK's ad size data (not served); w() = the app open size.
package c.g.b.c.h.a;

public final class mq {
    public static mq w() {
        return new mq();
    }
}
