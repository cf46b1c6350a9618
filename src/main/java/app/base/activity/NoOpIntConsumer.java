/*
 * Shared one-argument function that unboxes its number argument and does nothing else;
 * BaseActivity stores it as the failure callback when a caller passes none.
 */
package app.base.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpIntConsumer extends Lambda implements Function1 {
   public static final NoOpIntConsumer INSTANCE;

   public NoOpIntConsumer() {
      super(1);
   }

   @Override
   public Unit invoke(Object value) {
      ((Number) value).intValue();
      return Unit.INSTANCE;
   }

   static {
      NoOpIntConsumer instance = new NoOpIntConsumer();
      INSTANCE = instance;
   }
}
