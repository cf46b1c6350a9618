// Stand-in for the ads SDK's NativeAd (not served); a() = destroy, e() = getHeadline (the
// stand-in's ads carry no text).
package c.g.b.c.a.d0;

public class b {
    public void a() {
    }

    public String e() {
        return null;
    }

    /** OnNativeAdLoadedListener. */
    public interface c_2 {
        void a(b ad);
    }
}
