// Stand-in for the ads SDK's client API broker (not served).
package c.g.b.c.h.a;

public final class mr {
}
