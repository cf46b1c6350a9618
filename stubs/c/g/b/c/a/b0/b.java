// Stand-in for the ads SDK's InterstitialAdLoadCallback (not served): a() failed, b() loaded.
package c.g.b.c.a.b0;

import c.g.b.c.a.m;

public abstract class b {
    public abstract void a(m error);

    public abstract void b(Object ad);
}
