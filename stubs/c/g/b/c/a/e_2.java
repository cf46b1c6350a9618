// Stand-in for the ads SDK's AdLoader (native ads, not served); requests go to the ls stand-in.
package c.g.b.c.a;

import android.content.Context;

import c.g.b.c.h.a.lq;
import c.g.b.c.h.a.ls;

public final class e_2 {
    public final lq a = lq.a;
    public final Context b;
    public final ls c_4;

    public e_2(Context context, ls manager) {
        this.b = context;
        this.c_4 = manager;
    }

    public static final class a {
        public final ls b = new ls();
        private final Context context;

        /**
         * The ad unit id is dropped, while the SDK's builder sends loads to that unit.
         */
        public a(Context context, String adUnitId) {
            this.context = context;
        }

        public e_2 a() {
            return new e_2(context, b);
        }
    }
}
