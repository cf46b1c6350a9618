/*
 * Loads native ads and keeps the newest in nativeAd, reachable through a shared instance.
 * loadNativeAd registers a success callback and a listener on the builder, builds adLoader, then
 * sends the first request. On success, a() is called on any ad already held, and then the new ad
 * replaces it and goes to onLoaded. The listener's b() sends a fresh request through the same
 * adLoader.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;

import c.g.b.c.a.c_2;
import c.g.b.c.a.e_2;
import c.g.b.c.a.f_2;
import c.g.b.c.a.m;
import c.g.b.c.a.u;
import c.g.b.c.c.s.g_2;
import c.g.b.c.h.a.cq;
import c.g.b.c.h.a.fu;
import c.g.b.c.h.a.t90;

public final class NativeAdManager {

  /**
   * Created eagerly, so getInstance builds a new one only if this field has been set to null.
   */
  public static NativeAdManager instance = new NativeAdManager();

  public static final Companion Companion = new Companion();

  public c.g.b.c.a.d0.b nativeAd;

  public e_2 adLoader;

  public static final class Companion {

    public final NativeAdManager getInstance() {
      if (NativeAdManager.instance == null) {
        NativeAdManager.instance = new NativeAdManager();
      }

      return NativeAdManager.instance;
    }

  }

  public final void loadNativeAd(Context context, final kotlin.jvm.functions.Function1<? super c.g.b.c.a.d0.b, kotlin.Unit> onLoaded, final kotlin.jvm.functions.Function0<kotlin.Unit> onFailed) {
    u.a videoOptionsBuilder = new u.a();
    videoOptionsBuilder.a = false;
    new u(videoOptionsBuilder);
    e_2.a builder = new e_2.a(context, "YOUR_NATIVE_AD_UNIT_ID");
    c.g.b.c.a.d0.b.c_2 nativeCallback = new c.g.b.c.a.d0.b.c_2() {
      @Override
      public final void a(c.g.b.c.a.d0.b it) {
        c.g.b.c.a.d0.b previousAd = NativeAdManager.this.nativeAd;
        if (previousAd != null) {
          previousAd.a();
        }

        NativeAdManager.this.nativeAd = it;
        kotlin.jvm.functions.Function1 callback = onLoaded;
        if (callback != null) {
          callback.invoke(it);
        }

      }
    };

    // A RemoteException here is logged and loading goes on without the success callback.
    try {
      builder.b.o4(new t90(nativeCallback));
    } catch (RemoteException ex) {
      g_2.U4("Failed to add google native ad listener", ex);
    }

    c_2 adListener = new c_2() {
      @Override
      public void b() {
        f_2.a builder = new f_2.a();
        fu adRequestData = new fu(builder.a, null);
        e_2 loader = NativeAdManager.this.adLoader;
        if (loader != null) {
          try {
            loader.c_4.p0(loader.a.a(loader.b, adRequestData));
          } catch (RemoteException ex) {
            g_2.F4("Failed to load ad.", ex);
          }
        }

      }

      @Override
      public void c(m p0) {
        // After a failed load nativeAd is null, so callers see no ad even if an earlier load had
        // succeeded.
        NativeAdManager.this.nativeAd = null;
        kotlin.jvm.functions.Function0 callback = onFailed;
        if (callback != null) {
          callback.invoke();
        }

      }
    };

    try {
      builder.b.w4(new cq(adListener));
    } catch (RemoteException ex) {
      g_2.U4("Failed to set AdListener.", ex);
    }

    // adLoader is set before the request below and is read again by b(), so both send through this
    // loader. While it is null, no request goes out.
    this.adLoader = builder.a();
    f_2.a requestBuilder = new f_2.a();
    fu adRequestData = new fu(requestBuilder.a, null);
    e_2 loader = this.adLoader;
    if (loader != null) {
      try {
        loader.c_4.p0(loader.a.a(loader.b, adRequestData));
      } catch (RemoteException ex) {
        g_2.F4("Failed to load ad.", ex);
      }
    }

  }

}
