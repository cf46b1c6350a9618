// Stand-in for Firebase Remote Config's ConfigGetParameterHandler (not served): c_4 = active
// values, d = defaults; d() = value or null, e = TRUE / f = FALSE patterns, e() = log a miss.
package c.g.d.u.i;

import android.util.Log;

import java.util.regex.Pattern;

public final class m {
    public static final Pattern e = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern f = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final f_2 c_4;
    public final f_2 d;

    public m(f_2 active, f_2 defaults) {
        this.c_4 = active;
        this.d = defaults;
    }

    public static String d(f_2 store, String key) {
        return store.values.has(key) ? store.values.optString(key) : null;
    }

    /** The container held by a store: the store itself here. */
    public static f_2 b(f_2 store) {
        return store;
    }

    /** Would tell value listeners that key was read; the stand-in has none. */
    public void a(String key, f_2 container) {
    }

    public static void e(String key, String type) {
        Log.w("RemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
