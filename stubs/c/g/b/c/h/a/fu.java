// Stand-in for the ads SDK's internal request data (not served).
package c.g.b.c.h.a;

public final class fu {
    public fu(eu builder, Object searchRequest) {
    }
}
