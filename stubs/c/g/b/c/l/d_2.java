// Stand-in for Play services' OnCompleteListener (tasks, not served).
package c.g.b.c.l;

public interface d_2<T> {
    void a(h_2<T> task);
}
