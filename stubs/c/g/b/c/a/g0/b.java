// Stand-in for the ads SDK's RewardedAd (not served): c() = setFullScreenContentCallback;
// d(activity, listener) = show: shown, the reward earned, then dismissed.
package c.g.b.c.a.g0;

import android.app.Activity;

import c.g.b.c.a.l_2;
import c.g.b.c.a.p;

public class b {
    private l_2 callback;

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity, p listener) {
        if (callback != null) callback.c();
        // Always rewarded and nothing shown; the SDK rewards only an ad actually watched.
        listener.a(new a() {
        });
        if (callback != null) callback.a();
    }
}
