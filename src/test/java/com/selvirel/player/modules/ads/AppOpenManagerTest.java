/*
 * Checks that an app open load which gets no ad ends in the listener's onClose, called once, with
 * onAdLoaded never called and no ad kept in appOpenAd.
 */
package com.selvirel.player.modules.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvirel.player.MpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void noFillReleasesTheListenerWithOnClose() {
        AppOpenManager manager = new AppOpenManager(MpApplication.instance);
        // Counters rather than booleans, so a callback fired twice fails the equality checks
        // below.
        AtomicInteger loaded = new AtomicInteger();
        AtomicInteger closed = new AtomicInteger();
        manager.listener = new AppOpenManager.OpenAdListener() {
            @Override
            public void onAdLoaded() {
                loaded.incrementAndGet();
            }

            @Override
            public void onClose() {
                closed.incrementAndGet();
            }
        };
        manager.loadAd();
        // Robolectric's paused main looper keeps posted work until it is idled, so callbacks
        // delivered through it have all run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed.get());
        assertEquals(0, loaded.get());
        assertNull(manager.appOpenAd);
    }
}
