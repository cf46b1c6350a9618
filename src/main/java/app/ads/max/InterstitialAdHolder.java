/*
 * Holds one MAX interstitial and acts as its listener. When the ad hides, the current listener is
 * told first and then the next ad is requested, so the caller goes on without waiting for a load.
 * A failed display only tells the listener. Loads, clicks and displays are ignored.
 */
package app.ads.max;

import app.prefs.Preferences;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * One activity's AppLovin MAX interstitial. It is the ad's own listener: closing the ad, or
 * failing to show it, tells the latest listener; a closed ad loads the next one.
 */
public final class InterstitialAdHolder implements MaxAdListener {
    public static final Companion Companion = new Companion();

    public MaxInterstitialAd ad;
    /**
     * Each caller replaces this. When it is null, a hide or a failed display tells nobody.
     */
    public AdCloseListener listener;
    public long lastShowTime;
    /** Milliseconds between two shows: the remote config's interval_app_lovin, in seconds. */
    public long minShowInterval = Preferences.companion.getInstance().get("interval_app_lovin", Long.TYPE, 30L) * 1000L;

    public static final class Companion {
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
