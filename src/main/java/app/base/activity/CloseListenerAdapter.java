/*
 * Adapts an InterstitialAdManager close listener to the AdCloseListener type that
 * InterstitialAdHolder stores, so one caller callback serves both interstitial paths.
 */
package app.base.activity;

import app.ads.InterstitialAdManager;
import app.ads.max.AdCloseListener;

/**
 * Chuyển tiếp onClose() tới {@link InterstitialAdManager.AdCloseListener}.
 */
public final class CloseListenerAdapter implements AdCloseListener {
   public final InterstitialAdManager.AdCloseListener listener;

   public CloseListenerAdapter(InterstitialAdManager.AdCloseListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClose() {
      this.listener.onClose();
   }
}
