// Stand-in for Play services' helpers the code calls (not served): n() = checkNotNull,
// U4/F4/c5 = log a warning, l0() = Tasks.whenAll.
package c.g.b.c.c.s;

import android.util.Log;

import c.g.b.c.l.h_2;

public final class g_2 {
    public static <T> T n(T value, Object message) {
        if (value == null) throw new NullPointerException(String.valueOf(message));
        return value;
    }

    public static void U4(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void F4(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void c5(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static <A, B> h_2<Void> l0(h_2<A> first, h_2<B> second) {
        h_2<Void> all = new h_2<>();
        first.b(x -> second.b(y -> all.complete(x.l() && y.l(), null)));
        return all;
    }
}
