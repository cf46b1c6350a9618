// Stand-in for the ads SDK's remote ad manager / native ad loader (not served): p0() answers the
// request through f_2.answer to whichever listeners were set.
package c.g.b.c.h.a;

import android.os.RemoteException;

import c.g.b.c.a.f_2;

public final class ls {
    private gk appOpenListener;
    private t90 nativeListener;
    private cq adListener;

    public void H2(sq orientation) throws RemoteException {
    }

    public void b2(gk listener) throws RemoteException {
        appOpenListener = listener;
    }

    public void o4(t90 listener) throws RemoteException {
        nativeListener = listener;
    }

    public void w4(cq listener) throws RemoteException {
        adListener = listener;
    }

    public void p0(fu request) throws RemoteException {
        f_2.answer(() -> {
            if (appOpenListener != null) appOpenListener.a.b(new c.g.b.c.a.w.a());
            if (nativeListener != null) nativeListener.a.a(new c.g.b.c.a.d0.b());
        }, error -> {
            if (appOpenListener != null) appOpenListener.a.a(error);
            if (adListener != null) adListener.a.c(error);
        });
    }
}
