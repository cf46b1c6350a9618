package app.player.core.modules.search.suggestion;

import app.player.core.modules.search.service.SearchService;

/** Searches the online service; SearchViewModel calls it off the main thread. */
public class SuggestionRepository {
    private final SearchService service = new SearchService();

    /** The songs matching text. Throws when the service can't be reached or answers an error. */
    public SuggestionResult getSuggestions(String text) {
        return new SuggestionResult(service.search(text));
    }
}
