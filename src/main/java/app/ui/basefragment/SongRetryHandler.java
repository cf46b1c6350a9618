/*
 * A Kotlin two-argument function object that keeps a fragment and a stored Resource. When called,
 * it ignores the request code and intent. If the Resource holds a song, it starts a SongRetryTask
 * on AsyncRunner with the fragment's player view model.
 */
package app.ui.basefragment;

import android.content.Intent;

import app.async.AsyncRunner;
import app.core.SongRetryTask;
import app.model.Song;
import app.result.Resource;

import com.selvirel.player.uidisplay.BasePlayerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Success handler for request code 10, run on RESULT_OK. The arity passed to Lambda is 2: request
 * code and intent.
 */
public final class SongRetryHandler extends Lambda implements Function2 {
    public final BasePlayerFragment<?> owner;
    public final Resource result;

    @Override
    public Object invoke(Object p1, Object p2) {
        // This generic entry unboxes p1, so p1 must be an Integer; a null or any other type throws
        // before anything runs.
        invoke((int) p1, (Intent) p2);
        return Unit.INSTANCE;
    }
    public final void invoke(int i, Intent intent) {
        // With no song in the stored result, nothing is launched.
        Song song = (Song) result.data;
            if (song != null) {
                BasePlayerViewModel model = owner.getPlayerViewModel();
                AsyncRunner.launch(new SongRetryTask(model, song, null));
            }
    }

    public SongRetryHandler(BasePlayerFragment<?> fragment, Resource result)
    {
        super(2);
        this.owner=fragment;
        this.result=result;

    }
}
