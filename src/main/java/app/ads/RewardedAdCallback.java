/*
 * Extends l_2 for a rewarded ad tied to a RewardedAdManager. a() records the current time, runs
 * onReady when the manager's pendingShow is set, then starts the next load. c() clears the
 * manager's rewardedAd.
 */
package app.ads;

import c.g.b.c.a.l_2;

public final class RewardedAdCallback  extends l_2 {
    public final RewardedAdManager manager;

    public final kotlin.jvm.functions.Function0 onReady;

    public RewardedAdCallback(RewardedAdManager manager, kotlin.jvm.functions.Function0 onReady) {
        this.manager = manager;
        this.onReady = onReady;
    }

    @Override
    public void a() {
        this.manager.loadedTime = System.currentTimeMillis();
        if (this.manager.pendingShow)
            onReady.invoke();
        this.manager.loadAd();
    }

    @Override
    public void c() {
        this.manager.rewardedAd = null;
    }
}
