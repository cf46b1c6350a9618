/*
 * Predicate for AdConfig's hour list: invoke returns true only when the argument's int value
 * equals the hour given at construction; a non-Number argument throws ClassCastException.
 */
package app.ads.config;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HourEqualsPredicate extends Lambda implements Function1 {
    public final int hour;

    @Override
    public Object invoke(Object value) {
        return ((int)(((Number)value).intValue())) == this.hour ? true : false;
    }

    public HourEqualsPredicate(int i) {
        super(1);
        this.hour = i;
    }
}
