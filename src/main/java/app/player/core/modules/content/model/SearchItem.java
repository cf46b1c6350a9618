/*
 * Lets a suggestion text and a result song share one list type; the text constructor leaves the
 * Song fields at their defaults.
 */
package app.player.core.modules.content.model;

import app.model.Song;

/** A suggested search text, or a search result song (text is then its title). */
public class SearchItem extends Song {
    public String text;

    public SearchItem(String text) {
        this.text = text;
    }

    public SearchItem(Song song) {
        super(song);
        text = song.title;
    }
}
