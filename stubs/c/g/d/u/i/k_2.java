// Stand-in for Firebase Remote Config's ConfigFetchHandler (not served); f = the fetched store.
package c.g.d.u.i;

import java.util.concurrent.Executor;

public final class k_2 {
    public final Executor c_4 = Runnable::run;
    public final f_2 f;

    public k_2(f_2 fetched) {
        this.f = fetched;
    }
}
