/*
 * Loads one rewarded ad into rewardedAd through loadAd and reports its age through isExpired.
 * loadAd null-checks its context, unit id and callback, builds a loader, and sends a default
 * request. That request's callback stores the ad on success or clears it on failure. pendingShow
 * and loadedTime are public state that RewardedAdCallback reads and writes.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;

import c.g.b.c.a.f_2;
import c.g.b.c.a.g0.b;
import c.g.b.c.a.g0.c_2;
import c.g.b.c.a.m;
import c.g.b.c.c.s.g_2;
import c.g.b.c.h.a.fu;
import c.g.b.c.h.a.gd0;
import c.g.b.c.h.a.lq;
import c.g.b.c.h.a.qd0;
import c.g.b.c.h.a.ud0;

import com.selvirel.player.MpApplication;

public final class RewardedAdManager {

    public static final class Companion {

    }

    public static RewardedAdManager instance;
    public static final Companion Companion = new Companion();

    /**
     * 420,000 ms, which is seven minutes; isExpired compares the ad's age with this.
     */
    public long timeoutMillis = 1000L * 60 * 7;
    public long loadedTime = 0;

    public boolean pendingShow;

    public b rewardedAd;

    public final boolean isExpired() {
        return System.currentTimeMillis() - loadedTime >= timeoutMillis;
    }

    public final void loadAd() {
        f_2.a adRequestBuilder = new f_2.a();
        fu adRequestData = new fu(adRequestBuilder.a, null);
        Context context = MpApplication.Companion.getAppContext();

        c_2 loadCallback = new c_2() {
            @Override
            public void a(m p0) {
                rewardedAd = null;
                p0.toString();
            }

            @Override
            public void b(Object o) {
                b ad = (b) o;
                rewardedAd = ad;
            }
        };

        g_2.n(context, "Context cannot be null.");
        g_2.n("YOUR_REWARDED_AD_UNIT_ID", "AdUnitId cannot be null.");
        g_2.n(loadCallback, "LoadCallback cannot be null.");
        qd0 loader = new qd0(context, "YOUR_REWARDED_AD_UNIT_ID");
        try {
            gd0 service = loader.a;
            // When the loader's a field is null, no request is sent and neither load callback
            // runs.
            if (service != null) {
                service.x5(lq.a.a(loader.b, adRequestData), new ud0(loadCallback, loader));
            }
        } catch (RemoteException ex) {
            // A RemoteException is logged, not rethrown, so loadAd returns normally with
            // rewardedAd unchanged.
            g_2.c5("#007 Could not call remote method.", ex);
        }
    }

}
