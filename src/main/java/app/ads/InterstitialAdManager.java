/*
 * Keeps at most one interstitial ad in the public interstitialAd field. loadAd sends a default
 * request whose callback stores the loaded ad on success and sets the field to null on failure.
 * canShowAd and isExpired only compare the wall clock with showPauseTime and loadedTime.
 */
package app.ads;

import com.selvirel.player.MpApplication;

public final class InterstitialAdManager {

  public interface AdCloseListener {
    void onClose();
  }

  public static final class Companion {

  }

  // ==== singleton ====

  public static InterstitialAdManager instance;
  public static final InterstitialAdManager.Companion Companion =
      new InterstitialAdManager.Companion();

  // ==== timeout ====

  public long timeoutMillis = 1000L * 60 * 7;
  public long loadedTime = 0;

  // ==== ad ====

  public c.g.b.c.a.b0.a interstitialAd;

  /** When an ad was last asked to show; zero until then. */
  public long showPauseTime;

  /** True once the remote interval (MpApplication's adTimers.interAdSec) has passed since the last show. */
  public final boolean canShowAd() {
    MpApplication app = MpApplication.instance;
    long intervalSec = app == null ? 0L : app.getAdTimers().interAdSec;
    // Example: with interAdSec 30 this turns true 30,000 ms after showPauseTime. With no
    // MpApplication instance the interval is 0, so any non-negative gap passes.
    return System.currentTimeMillis() - this.showPauseTime >= intervalSec * 1000L;
  }

  public final boolean  isExpired() {
    // True once loadedTime is at least timeoutMillis in the past. While loadedTime is still 0 the
    // gap is the whole epoch time, so this is true.
    return System.currentTimeMillis() - this.loadedTime >= this.timeoutMillis;
  }

  public final void  loadAd() {
    c.g.b.c.a.b0.b loadCallback = new c.g.b.c.a.b0.b() {
      @Override
      public void a(c.g.b.c.a.m adError) {
        interstitialAd = null;
        adError.toString();
      }

      @Override
      public void b(Object o) {
        c.g.b.c.a.b0.a interstitialAd = (c.g.b.c.a.b0.a) o;
        InterstitialAdManager.this.interstitialAd =
            interstitialAd;
      }
    };
    c.g.b.c.a.f_2.a adRequestBuilder = new c.g.b.c.a.f_2.a();
    c.g.b.c.a.f_2 adRequest = new c.g.b.c.a.f_2(adRequestBuilder);
    c.g.b.c.a.b0.a.a(MpApplication.Companion.getAppContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, loadCallback);
  }
}
