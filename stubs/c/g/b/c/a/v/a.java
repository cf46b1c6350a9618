// Stand-in for an ads SDK helper built per activity (not served); the code only constructs it.
package c.g.b.c.a.v;

import android.content.Context;

public class a {
    public a(Context context) {
    }
}
