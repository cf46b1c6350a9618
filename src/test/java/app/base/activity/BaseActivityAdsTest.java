/*
 * Drives BaseBindingActivity's ad gates through a bare Screen activity. The interstitial shows
 * only once the interval has passed since its last show, and a download starts at once unless a
 * rewarded ad is loaded, in which case it waits for the dialog's positive button. The fill flag is
 * set before the loads a test needs and is reset to false after each test.
 */
package app.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.ads.InterstitialAdManager;
import app.model.Song;

import com.selvirel.player.MpApplication;
import com.selvirel.player.modules.service.downloadmanager.service.DownloadService;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityAdsTest {
    /**
     * A minimal concrete activity with a FrameLayout as the binding root, no background or scrim
     * view, and layout id 0.
     */
    public static class Screen extends BaseBindingActivity<ViewBinding> {
        @Override
        public ViewBinding inflateBinding(LayoutInflater inflater) {
            FrameLayout root = new FrameLayout(this);
            return () -> root;
        }

        @Override
        public AppCompatImageView getBackgroundImage() {
            return null;
        }

        @Override
        public AppCompatImageView getScrimView() {
            return null;
        }

        @Override
        public int getLayoutResId() {
            return 0;
        }
    }

    final MpApplication app = MpApplication.instance;
    /**
     * JUnit makes a new test instance for each test, so each test gets a freshly set-up activity.
     */
    final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void noFill() {
        c.g.b.c.a.f_2.fill = false;
    }

    @Test
    public void interstitialShowsOnlyOnceItsIntervalHasPassed() {
        c.g.b.c.a.f_2.fill = true;
        InterstitialAdManager manager = app.getInterstitialAdManager();
        app.getAdTimers().interAdSec = 60;
        AtomicInteger closed = new AtomicInteger();
        // Round 0 shows the loaded ad and clears it. In round 1 the last show was just now, so the
        // ad stays held. Round 2 moves showPauseTime back 60,000 ms, matching the 60 s interval,
        // so the ad shows and is cleared. The callback runs in every round, so closed counts 1, 2,
        // 3.
        for (int i = 0; i < 3; i++) {
            manager.loadAd();
            idle();
            if (i == 2) manager.showPauseTime -= 60_000;
            screen.showInterstitialAd(closed::incrementAndGet);
            assertEquals(i + 1, closed.get());
            if (i == 1) assertNotNull(manager.interstitialAd);
            else assertNull(manager.interstitialAd);
        }
    }

    @Test
    public void requiredRewardComesBeforeTheDownload() {
        Song song = new Song();
        song.url = "http://song";
        // With no rewarded ad loaded, the download service is started straight away.
        screen.downloadSong(song);
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        c.g.b.c.a.f_2.fill = true;
        app.getRewardedAdManager().loadAd();
        idle();
        screen.downloadSong(song);
        // With a rewarded ad loaded, no service starts until the dialog's positive button is
        // clicked and the looper idles.
        assertNull(shadowOf(app).getNextStartedService());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
