// Stand-in for the ads SDK's VideoOptions (not served); a = start muted.
package c.g.b.c.a;

public final class u {
    /**
     * The start-muted setting is dropped, where the SDK's VideoOptions keeps it.
     */
    public u(a builder) {
    }

    public static final class a {
        public boolean a;
    }
}
