/*
 * Tests how AdConfig applies a remote config read from the file named by the remote.config.file
 * system property. It checks the values stored in Preferences and on the config itself, and that a
 * failed or version-zero fetch is retried until the callback runs exactly once. Each fetch writes
 * the json to a temp file and points the property at it, and the main looper is idled before and
 * after so queued work finishes.
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.prefs.Preferences;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * Counts fetchConfig callbacks across fetches; the retry test resets it for each case.
     */
    final AtomicInteger calls = new AtomicInteger();

    /** Lets the start-up fetch finish, then fetches into a new AdConfig from a file holding json. */
    AdConfig fetch(String json) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String path = "";
        if (json != null) {
            File file = File.createTempFile("remote", ".json");
            Files.write(file.toPath(), json.getBytes());
            path = file.getPath();
        }
        // Set before fetchConfig so that fetch reads this file; with null json no file is written,
        // which gives the failed-fetch case.
        System.setProperty("remote.config.file", path);
        AdConfig config = new AdConfig();
        config.fetchConfig(() -> { calls.incrementAndGet(); return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        return config;
    }

    @After
    public void clearFile() {
        // Clearing the property keeps one test's file from reaching a later fetch in the same JVM.
        System.clearProperty("remote.config.file");
    }

    @Test
    public void fetchedValuesAreStored() throws Exception {
        AdConfig config = fetch("{\"version_code\":12,\"max_click_per_day\":1,\"key_rate_of_item\":7,"
                + "\"hour_show_notification\":\"8-20\",\"active_active_online_1\":1,\"active_applovin\":\"true\"}");
        Preferences prefs = Preferences.getInstance();
        assertEquals(12, config.versionCode);
        assertEquals(12, (int) prefs.get("version_code", Integer.TYPE, 0));
        assertEquals(3, (int) prefs.get("max_click_per_day", Integer.TYPE, 0));
        assertEquals(7, (int) prefs.get("key_rate_of_item", Integer.TYPE, 0));
        // The "8-20" window is asserted as the hour list [20, 8], later hour first.
        assertEquals(Arrays.asList(20, 8), config.hourSchedule.hours);
        // The json key ends in _1, while the stored preference key has no suffix.
        assertTrue(prefs.get("active_active_online", Boolean.TYPE, false));
        assertTrue(config.applovinActive);
        assertEquals(1, calls.get());
    }

    @Test
    public void failedOrVersionZeroFetchIsRetriedThenCallsBackOnce() throws Exception {
        for (String json : new String[]{null, "{\"version_code\":0}"}) {
            calls.set(0);
            AdConfig config = fetch(json);
            assertEquals(1, calls.get());
            // Once the retries end, fetchAttempts is back to 0 and versionCode is 1, both for the
            // missing file and for version 0.
            assertEquals(0, config.fetchAttempts);
            assertEquals(1, config.versionCode);
        }
    }
}
