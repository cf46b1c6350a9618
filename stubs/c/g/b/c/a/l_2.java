// Stand-in for the ads SDK's FullScreenContentCallback (not served): a() dismissed, b() failed to
// show, c() shown.
package c.g.b.c.a;

public abstract class l_2 {
    public void a() {
    }

    public void b(a error) {
    }

    public void c() {
    }
}
