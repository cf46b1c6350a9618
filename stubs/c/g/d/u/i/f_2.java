// Stand-in for Firebase Remote Config's ConfigContainer and its cache client (not served): one
// store of key/values; b() = get.
package c.g.d.u.i;

import c.g.b.c.l.h_2;

import org.json.JSONObject;

public final class f_2 {
    public JSONObject values = new JSONObject();

    public h_2<f_2> b() {
        return h_2.of(true, this);
    }
}
