// Stand-in for the ads SDK's rewarded ad loader (not served).
package c.g.b.c.h.a;

import android.content.Context;

public final class qd0 {
    public final gd0 a = new gd0();
    public final Context b;

    public qd0(Context context, String adUnitId) {
        this.b = context;
    }
}
