// Stand-in for the ads SDK's client singletons (not served); f.b = the client API broker.
package c.g.b.c.h.a;

public final class or {
    public static final or f = new or();
    public final mr b = new mr();
}
