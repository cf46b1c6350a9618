// Stand-in for the ads SDK's RewardedAd (not served); the code only holds it.
package c.g.b.c.a.g0;

public class b {
}
