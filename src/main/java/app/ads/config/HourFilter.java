/*
 * Same equality test as HourEqualsPredicate; AdConfig.addNotificationHours builds one for each
 * parsed hour to check that hour against the schedule.
 */
package app.ads.config;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HourFilter extends Lambda implements Function1 {
    public final int hour;

    @Override
    public Object invoke(Object value) {
        return ((int)(((Number)value).intValue())) == this.hour ? true : false;
    }

    public HourFilter(int i) {
        super(1);
        this.hour = i;
    }
}
