/*
 * Wraps the searched songs in a list type of its own, copying the given collection.
 */
package app.player.core.modules.search.suggestion;

import app.model.Song;

import java.util.ArrayList;
import java.util.Collection;

/** The songs a search found, as the result list shows them. */
public class SuggestionResult extends ArrayList<Song> {
    public SuggestionResult(Collection<Song> songs) {
        super(songs);
    }
}
