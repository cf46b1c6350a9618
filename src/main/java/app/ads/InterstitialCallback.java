/*
 * Extends l_2 for one interstitial, tied to an InterstitialAdManager and an optional close
 * listener. a() notifies the listener and then starts loading the next ad, b() only notifies the
 * listener, and c() clears the manager's stored ad.
 */
package app.ads;

import c.g.b.c.a.l_2;

public final class InterstitialCallback  extends l_2 {
    public final InterstitialAdManager manager;
    public final InterstitialAdManager.AdCloseListener closeListener;

    public InterstitialCallback(InterstitialAdManager manager, InterstitialAdManager.AdCloseListener closeListener) {
        this.manager = manager;
        this.closeListener = closeListener;
    }

    @Override
    public void a() {
        InterstitialAdManager.AdCloseListener listener = this.closeListener;
        if (listener != null) listener.onClose();
        this.manager.loadAd();
    }

    @Override
    public void b(c.g.b.c.a.a adError) {
        InterstitialAdManager.AdCloseListener listener = this.closeListener;
        if (listener != null) listener.onClose();
    }

    @Override
    public void c() {
        this.manager.interstitialAd = null;
    }
}
