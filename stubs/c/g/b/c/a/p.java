// Stand-in for the ads SDK's OnUserEarnedRewardListener (not served).
package c.g.b.c.a;

public interface p {
    void a(c.g.b.c.a.g0.a reward);
}
