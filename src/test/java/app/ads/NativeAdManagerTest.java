/*
 * Checks under Robolectric that a native-ad load ending in failure calls only the failure
 * callback, exactly once, and leaves the manager holding no ad.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    @Test
    public void noFillCallsOnFailedAndClearsTheHeldAd() {
        NativeAdManager manager = NativeAdManager.Companion.getInstance();
        // Giving nativeAd a value before the load lets the final assertNull show that the failure
        // path cleared it.
        manager.nativeAd = new c.g.b.c.a.d0.b();
        AtomicInteger loaded = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        manager.loadNativeAd(RuntimeEnvironment.getApplication(),
                ad -> { loaded.incrementAndGet(); return Unit.INSTANCE; },
                () -> { failed.incrementAndGet(); return Unit.INSTANCE; });
        // Runs the tasks queued on the main looper, so callbacks the load posted fire before the
        // counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed.get());
        assertEquals(0, loaded.get());
        assertNull(manager.nativeAd);
    }
}
