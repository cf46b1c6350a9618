// Stand-in for the ads SDK's AppOpenAd (not served): b(activity) runs the content callback:
// shown, then dismissed.
package c.g.b.c.a.w;

import android.app.Activity;

import c.g.b.c.a.l_2;
import c.g.b.c.a.m;

public class a {
    private l_2 callback;

    public void a(l_2 callback) {
        this.callback = callback;
    }

    public void b(Activity activity) {
        if (callback != null) {
            // No ad appears; the SDK reports dismissal only once the user closes it.
            callback.c();
            callback.a();
        }
    }

    /** AppOpenAdLoadCallback: a() failed, b() loaded. */
    public abstract static class a_2 {
        public abstract void a(m error);

        public abstract void b(Object ad);
    }
}
