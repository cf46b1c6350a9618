/*
 * Sets pendingShow on the RewardedAdManager it was built with each time its callback a is invoked.
 */
package app.ads;

import c.g.b.c.a.p;

public final class AdLoadedListener implements p {
    public final RewardedAdManager adState;

    @Override
    public final void a(c.g.b.c.a.g0.a it) {
        this.adState.pendingShow = true;
    }

    public AdLoadedListener(RewardedAdManager adState) {
        this.adState = adState;
    }
}
