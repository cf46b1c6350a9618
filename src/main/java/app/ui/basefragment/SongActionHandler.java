/*
 * Failure handler for request code 10. When the access prompt ends without RESULT_OK, it passes
 * the Song held in the failed result, if there is one, to the fragment's onSongSelected.
 */
package app.ui.basefragment;

import app.model.Song;
import app.result.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SongActionHandler extends Lambda implements Function1 {
    public final BasePlayerFragment<?> owner;
    public final Resource result;

    @Override
    public Object invoke(Object p1) {
        // The generic entry point unboxes the Integer request code and forwards it to the int
        // overload.
        invoke((int) p1);
        return Unit.INSTANCE;
    }
    public final void invoke(int requestCode) {
        Song song = (Song) result.data;
        if (song != null) {
            owner.onSongSelected(song);
        }
    }

    public SongActionHandler(BasePlayerFragment<?> fragment, Resource result)
    {
        super(1);
        this.owner=fragment;
        this.result=result;

    }
}
