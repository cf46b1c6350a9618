/*
 * Supplies the lazy initializer that BaseActivity uses to create one InterstitialAdHolder per
 * activity, the first time its interstitialAdHolder value is read.
 */
package app.base.activity;

import app.ads.max.InterstitialAdHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class AdFactory extends Lambda implements Function0 {
   public static final AdFactory INSTANCE = new AdFactory();

   public AdFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      Objects.requireNonNull(InterstitialAdHolder.Companion);
      return new InterstitialAdHolder();
   }
}
