/*
 * Registered on each BaseActivity's OverlayPopup in onCreate, it forwards every layout-change
 * value to the functions in that activity's layoutListeners.
 */
package app.base.activity;

import app.base.OverlayPopup;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;

/**
 * LayoutChangeRelay forwards events from {@link OverlayPopup} to all listeners
 * in {@link BaseActivity#layoutListeners}.
 */
public final class LayoutChangeRelay implements OverlayPopup.Listener{
   public final BaseActivity activity;

   public LayoutChangeRelay(BaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onLayoutChanged(int value) {
      // Iterates the live list, so whatever listeners the activity holds at dispatch time each
      // receive the value, in list order.
      Iterator iterator = ((Iterable)this.activity.layoutListeners).iterator();

      while (iterator.hasNext()) {
         ((Function1)iterator.next()).invoke(value);
      }
   }
}
