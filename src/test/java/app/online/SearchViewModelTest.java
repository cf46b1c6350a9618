/*
 * Exercises the search view model taken from Koin against a local MusicServer, whose address is
 * passed through a system property. search() and suggest() start a request on the model, then call
 * settled(), which keeps draining the main looper until the LiveData holds a state other than
 * loading. setUp must set the property and block binding of MusicService before the model is
 * fetched from Koin.
 */
package app.online;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;

import androidx.lifecycle.LiveData;

import app.player.core.modules.content.model.SearchItem;
import app.player.core.modules.search.suggestion.SuggestionResult;
import app.result.Resource;
import app.result.ResourceStatus;
import com.selvirel.player.modules.service.exoplayer.media.MusicService;
import com.selvirel.player.uidisplay.uisuggestion.SearchViewModel;

import java.util.List;
import java.util.stream.Collectors;

import org.koin.java.KoinJavaComponent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.musicserver.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {
    private MusicServer server;
    private SearchViewModel model;

    @Before
    public void setUp() throws Exception {
        server = new MusicServer().start(0);
        // Set before the model is fetched from Koin at the end of setUp, so that the model is
        // created with this server's port.
        System.setProperty("music.server.url", "http://127.0.0.1:" + server.getPort());
        // The player connection stays unbound: these tests don't play.
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        model = KoinJavaComponent.get(SearchViewModel.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first state after loading that the view model posts. */
    private static <T> Resource<T> settled(LiveData<Resource<T>> live) throws InterruptedException {
        // Polls for up to 200 × 50 ms, about 10 s. Each round idles the main looper so that values
        // posted to the LiveData are delivered, and a null value counts as not settled yet.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Resource<T> state = live.getValue();
            if (state != null && state.status != ResourceStatus.STATE_LOADING) return state;
            Thread.sleep(50);
        }
        // Reaching this line means the model stayed in loading or never posted a value.
        throw new AssertionError("still loading");
    }

    private List<String> search(String text) throws InterruptedException {
        model.applySuggestionToSearch(text);
        Resource<SuggestionResult> state = settled(model.searchResults);
        assertEquals(ResourceStatus.STATE_SUCCESS, state.status);
        // Keeps only the titles, so the assertions also check the order the results come in.
        return state.data.stream().map(song -> song.title).collect(Collectors.toList());
    }

    private List<String> suggest(String text) throws InterruptedException {
        // Clearing the value first stops settled() from returning the previous call's result,
        // which is already non-loading.
        model.suggestions.setValue(null);
        model.callOnlySuggest(text);
        Resource<List<SearchItem>> state = settled(model.suggestions);
        return state.data.stream().map(item -> item.text).collect(Collectors.toList());
    }

    @Test
    public void aQueryReturnsTheMatchingSongsOnly() throws Exception {
        assertEquals(List.of("Morning Harbor", "Harbor Lights"), search("harbor"));
    }

    @Test
    public void aQueryWithNoMatchIsAnEmptySuccess() throws Exception {
        assertEquals(List.of(), search("zzz"));
    }

    @Test
    public void suggestionsFollowTheTypedText() throws Exception {
        // Typing more text narrows the list: "lan" gives two suggestions, while "lanterns o" keeps
        // only the one that still matches.
        assertEquals(List.of("Lanterns Over Hue", "Paper Lanterns"), suggest("lan"));
        assertEquals(List.of("Lanterns Over Hue"), suggest("lanterns o"));
    }

    @Test
    public void theServerDownGivesTheErrorState() throws Exception {
        // Stopping the server before the query makes the request fail, so the model ends in
        // STATE_ERROR instead of an empty success.
        server.stop();
        model.applySuggestionToSearch("harbor");
        assertEquals(ResourceStatus.STATE_ERROR, settled(model.searchResults).status);
    }
}
