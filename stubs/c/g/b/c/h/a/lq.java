// Stand-in for the ads SDK's request-to-parcel converter (not served); hands the request on.
package c.g.b.c.h.a;

import android.content.Context;

public final class lq {
    public static final lq a = new lq();

    public fu a(Context context, fu request) {
        return request;
    }
}
