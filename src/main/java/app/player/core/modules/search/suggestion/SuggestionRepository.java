/*
 * Runs a song search for the search screen. While the device has no network it returns an empty
 * result instead of calling the server.
 */
package app.player.core.modules.search.suggestion;

import app.player.core.modules.search.service.SearchService;
import com.selvirel.player.MpApplication;
import common.util.ViewUtils;

import java.util.ArrayList;

/** Searches the online service; SearchViewModel calls it off the main thread. */
public class SuggestionRepository {
    /**
     * One service per repository, reading music.server.url when the repository is made.
     */
    private final SearchService service = new SearchService();

    /**
     * The songs matching text; none while the device is offline (the search screen then says it is
     * disconnected). Throws when the service can't be reached or answers an error.
     */
    public SuggestionResult search(String text) {
        if (!ViewUtils.isNetworkConnected(MpApplication.Companion.getAppContext())) return new SuggestionResult(new ArrayList<>());
        return new SuggestionResult(service.search(text));
    }
}
