// Stand-in for the ads SDK's RewardedAdLoadCallback (not served): a() failed, b() loaded.
package c.g.b.c.a.g0;

import c.g.b.c.a.m;

public abstract class c_2 {
    public abstract void a(m error);

    public abstract void b(Object ad);
}
