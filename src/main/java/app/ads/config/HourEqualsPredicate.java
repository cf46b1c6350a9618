package app.ads.config;

import i.s.b.l_2;
import i.s.c.k_2;

/**
 * Matches values whose int value equals hour. A non-Number argument throws ClassCastException.
 */
public final class HourEqualsPredicate extends k_2 implements l_2 {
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
