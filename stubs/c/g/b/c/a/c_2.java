// Stand-in for the ads SDK's AdListener (not served): b() closed, c() failed to load.
package c.g.b.c.a;

public abstract class c_2 {
    public void b() {
    }

    public void c(m error) {
    }
}
