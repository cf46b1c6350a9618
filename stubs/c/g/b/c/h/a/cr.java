// Stand-in for the ads SDK's ad manager creation task (not served); d() gives a new ls.
package c.g.b.c.h.a;

import android.content.Context;

public final class cr {
    public cr(mr broker, Context context, mq size, String adUnitId, n60 adapters) {
    }

    public Object d(Context context, boolean remote) {
        return new ls();
    }
}
