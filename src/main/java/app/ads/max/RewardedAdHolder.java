/*
 * Holds one MAX rewarded ad, acts as its listener and decides whether the ad may be shown.
 * isAdReady needs a loaded ad and needs the interval from Preferences to have passed since
 * lastShowTime. A hide tells the listener and requests the next ad, while a failed display only
 * tells the listener.
 */
package app.ads.max;

import app.prefs.Preferences;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * One activity's AppLovin MAX rewarded ad. It is the ad's own listener: closing the ad, or
 * failing to show it, tells the latest listener; a closed ad loads the next one.
 */
public final class RewardedAdHolder implements MaxRewardedAdListener {
    public MaxRewardedAd ad;
    public AdCloseListener listener;
    public long lastShowTime;
    /** Milliseconds between two shows: the remote config's reward_app_lovin, in seconds. */
    public long minShowInterval = Preferences.companion.getInstance().get("reward_app_lovin", Long.TYPE, 30L) * 1000L;

    /** A loaded ad whose interval since the last show has passed. */
    public final boolean isAdReady() {
        // Example: with minShowInterval 30000 and lastShowTime 100000, a call at 125000 gives
        // 25000 and returns false, and a call at 130000 returns true. While lastShowTime is 0, the
        // interval has always passed.
        return ad != null && ad.isReady() && System.currentTimeMillis() - lastShowTime >= minShowInterval;
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (listener != null) listener.onClose();
        if (ad != null) ad.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        if (listener != null) listener.onClose();
    }
}
