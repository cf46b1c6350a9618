// Stand-in for the ads SDK's remote rewarded ad service (not served): x5() answers the load
// through f_2.answer.
package c.g.b.c.h.a;

import android.os.RemoteException;

import c.g.b.c.a.f_2;
import c.g.b.c.a.g0.b;

public final class gd0 {
    public void x5(fu request, ud0 callback) throws RemoteException {
        f_2.answer(() -> callback.a.b(new b()), callback.a::a);
    }
}
