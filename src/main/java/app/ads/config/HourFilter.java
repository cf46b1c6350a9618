package app.ads.config;

import i.s.b.l_2;
import i.s.c.k_2;

/**
 * Same test as HourEqualsPredicate: true when the value's int equals hour.
 */
public final class HourFilter extends k_2 implements l_2 {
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
