// Stand-in for the ads SDK's NativeAd (not served); a() = destroy.
package c.g.b.c.a.d0;

public class b {
    public void a() {
    }

    /** OnNativeAdLoadedListener. */
    public interface c_2 {
        void a(b ad);
    }
}
