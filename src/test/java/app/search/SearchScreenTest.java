/*
 * Drives SearchActivity through its view binding against a local MusicServer. setUp passes the
 * server address through a system property, blocks binding to MusicService and builds the
 * activity. until() moves device time in 100 ms steps, so debounced typing fires, and sleeps so
 * that server answers can arrive. search() types text, sends the done action and waits for a new
 * search state that is not loading. error() reads the error panel's text only while the panel is
 * visible. The tests cover suggestions, the empty and no-connection messages, hiding the error
 * after a later success, and tapping or long-pressing a result.
 */
package app.search;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.music.dao.entity.NowPlaying;
import app.player.core.base.data.PlayerRepository;
import app.player.core.modules.search.suggestion.SuggestionResult;
import app.result.Resource;
import app.result.ResourceStatus;
import app.ui.binding.ActivitySearchBinding;
import app.ui.dialog.options.OptionDialog;
import com.selvirel.player.modules.service.exoplayer.media.MusicService;
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity;
import com.selvirel.player.uidisplay.uisuggestion.SearchActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.musicserver.MusicServer;

/** The search screen against the music-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private MusicServer server;
    private SearchActivity a;
    private ActivitySearchBinding b;

    @Before
    public void setUp() throws Exception {
        server = new MusicServer().start(0);
        System.setProperty("music.server.url", "http://127.0.0.1:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        a = Robolectric.setupActivity(SearchActivity.class);
        // Views are reached through the activity's binding rather than through findViewById.
        b = a.mViewBinding;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets device time pass (the debounce) and the server answer, until cond holds. */
    private static void until(BooleanSupplier cond) throws InterruptedException {
        // At most 100 steps of 100 ms device time, 10 s in all, with 5 s of real sleep; the final
        // assert fails if the condition never held.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(cond.getAsBoolean());
    }

    private String error() {
        // Returns null while the panel is hidden, so assertNull(error()) means no error is on
        // screen.
        return b.lnError.getVisibility() == View.VISIBLE ? b.tvError.getText().toString() : null;
    }

    private void search(String text) throws InterruptedException {
        Resource<SuggestionResult> before = a.getViewModel().searchResults.getValue();
        b.edtSearch.setText(text);
        b.edtSearch.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Compares references with the state from before, so even a repeat of the same search has
        // to post a new Resource object before the wait ends.
        until(() -> a.getViewModel().searchResults.getValue() != before
                && a.getViewModel().searchResults.getValue().status != ResourceStatus.STATE_LOADING);
    }

    @Test
    public void suggestionsFollowTheTextAndAPickShowsItsResults() throws Exception {
        b.edtSearch.requestFocus();
        b.edtSearch.setText("lan");
        until(() -> b.rcvSuggestion.getChildCount() == 2);
        b.edtSearch.setText("lanterns o");
        until(() -> b.rcvSuggestion.getChildCount() == 1);
        // Picking a suggestion copies its text into the field, hides the suggestion card and
        // starts a search. That search must end with the result adapter attached and holding one
        // song.
        b.rcvSuggestion.getChildAt(0).performClick();
        assertEquals("Lanterns Over Hue", b.edtSearch.getText().toString());
        assertEquals(View.GONE, b.cardSuggestion.getVisibility());
        until(() -> b.rcvSearch.getAdapter() == a.getResultAdapter() && a.getResultAdapter().getItemCount() == 1);
    }

    @Test
    public void noMatchSaysEmptyOrDisconnectedAndRetrySearchesAgain() throws Exception {
        search("zzz");
        assertEquals("No songs found", error());
        // With no active network, pressing retry must show the no-connection message instead of
        // searching.
        Shadows.shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        b.tvRetry.performClick();
        until(() -> "No internet connection".equals(error()));
    }

    @Test
    public void resultsAfterAnEmptySearchHideTheErrorThoughOnlySuccessArrives() throws Exception {
        search("harbor");
        Resource<SuggestionResult> found = a.getViewModel().searchResults.getValue();
        search("zzz");
        assertEquals("No songs found", error());
        // Setting the earlier success directly, with no loading state before it, checks that a
        // success on its own hides the error.
        a.getViewModel().searchResults.setValue(found);   // LiveData may drop the LOADING a fast answer follows
        assertNull(error());
    }

    @Test
    public void aTapShowsLoadingThenQueuesTheSongAndOpensNowPlaying() throws Exception {
        search("harbor");
        assertEquals(2, a.getResultAdapter().getItemCount());
        // The second result is the song the queue is expected to end with.
        b.rcvSearch.getChildAt(1).performClick();
        assertTrue(a.loadingDialog.isShowing());
        // Now playing opens right away, while the loading dialog is still showing.
        assertEquals(NowPlayingActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        until(() -> !a.loadingDialog.isShowing());
        PlayerRepository repository = KoinJavaComponent.get(PlayerRepository.class);
        // The raw Continuation cast fits the lambda's continuation to getNowPlaying's signature;
        // the read runs on the IO dispatcher.
        List<? extends NowPlaying> queue = BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> repository.getNowPlaying((kotlin.coroutines.Continuation) c));
        // The tapped song must be added at the end of the queue.
        assertEquals("Harbor Lights", queue.get(queue.size() - 1).title);

        b.rcvSearch.getChildAt(0).performLongClick();
        // Executing pending transactions now is what puts the option dialog fragment in place for
        // findFragmentByTag.
        a.getSupportFragmentManager().executePendingTransactions();
        OptionDialog dialog = (OptionDialog) a.getSupportFragmentManager().findFragmentByTag("Option");
        assertTrue(dialog.listener instanceof app.media.player.screen.search.SearchOptionListener);
    }
}
