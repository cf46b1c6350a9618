// Stand-in for the ads SDK's RewardItem (not served).
package c.g.b.c.a.g0;

public interface a {
}
