// Stand-in for the ads SDK's LoadAdError (not served).
package c.g.b.c.a;

public class m extends a {
    public m(int code, String message) {
        super(code, message);
    }
}
