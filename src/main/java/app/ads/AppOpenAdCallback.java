/*
 * Extends l_2 to link ad events back to an AppOpenManager: a() drops the manager's held appOpenAd
 * and calls its listener's onClose if a listener is set, and c() sets the manager's isLoadingAd
 * flag.
 */
package app.ads;

import c.g.b.c.a.l_2;

import com.selvirel.player.modules.ads.AppOpenManager;

public final class AppOpenAdCallback  extends l_2 {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
        this.manager.appOpenAd = null;
        AppOpenManager.OpenAdListener listener = this.manager.listener;
        if (listener != null) listener.onClose();
    }

    @Override
    public void b(c.g.b.c.a.a adError) {
        // Nothing to do when the ad fails to show.
    }

    @Override
    public void c() {
        this.manager.isLoadingAd = true;
    }
}
