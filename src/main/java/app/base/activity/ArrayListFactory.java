/*
 * Shared no-argument initializer that returns a new empty ArrayList on each call; BaseActivity
 * uses it to create its activity-result callback list lazily.
 */
package app.base.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class ArrayListFactory extends Lambda implements Function0 {
   public static final ArrayListFactory INSTANCE;

   public ArrayListFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return (new ArrayList());
   }

   static {
      ArrayListFactory instance = new ArrayListFactory();
      INSTANCE = instance;
   }
}
