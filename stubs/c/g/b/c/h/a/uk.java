// Stand-in for the ads SDK's app open ad loader (not served): holds the load's parts; a is set by
// the caller.
package c.g.b.c.h.a;

import android.content.Context;

import c.g.b.c.a.w.a;

public final class uk {
    public ls a;
    public final Context b;
    public final String c_4;
    public final fu d;
    public final int e;
    public final a.a_2 f;
    public final n60 g = new n60();
    public final lq h = lq.a;

    public uk(Context context, String adUnitId, fu request, int orientation, a.a_2 callback) {
        this.b = context;
        this.c_4 = adUnitId;
        this.d = request;
        this.e = orientation;
        this.f = callback;
    }
}
