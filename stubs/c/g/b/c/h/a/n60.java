// Stand-in for the ads SDK's mediation adapter creator (not served).
package c.g.b.c.h.a;

public final class n60 {
}
