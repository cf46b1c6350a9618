// Stand-in for the ads SDK's InterstitialAd (not served): loads answer through f_2.answer;
// d(activity) runs the content callback: shown, then dismissed.
package c.g.b.c.a.b0;

import android.app.Activity;
import android.content.Context;

import c.g.b.c.a.f_2;
import c.g.b.c.a.l_2;

public class a {
    private l_2 callback;

    public static void a(Context context, String adUnitId, f_2 request, b loadCallback) {
        f_2.answer(() -> loadCallback.b(new a()), loadCallback::a);
    }

    public void b(l_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        if (callback != null) {
            // Nothing appears and dismissal follows at once; the SDK waits for the user to close
            // the ad.
            callback.c();
            callback.a();
        }
    }
}
