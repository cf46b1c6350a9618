// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not served). Fetched values are
// active at once, so c_4 (fetched) and d (activated) are the same store. b() = getLong.
package c.g.d.u;

import c.g.d.u.i.f_2;
import c.g.d.u.i.k_2;
import c.g.d.u.i.m;

import java.util.concurrent.Executor;

public final class d_2 {
    private static d_2 instance;

    public final Executor b = Runnable::run;
    public final f_2 c_4 = new f_2();
    public final f_2 d = c_4;
    public final k_2 f = new k_2(c_4);
    public final m g = new m(d, new f_2());

    public static d_2 a() {
        if (instance == null) instance = new d_2();
        return instance;
    }

    public long b(String key) {
        String value = m.d(g.c_4, key);
        if (value == null) value = m.d(g.d, key);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
