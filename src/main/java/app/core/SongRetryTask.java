/*
 * A suspend lambda that calls model.deleteSongFile(song) inside a coroutine. create gives each
 * start its own instance with the same model and song. invokeSuspend returns Unit directly, so the
 * coroutine completes as soon as deleteSongFile returns.
 */
package app.core;

import app.model.Song;

import com.selvirel.player.uidisplay.BasePlayerViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs the song action again once the user allowed it (BasePlayerFragment's
 * RecoverableSecurityException, then SongRetryHandler); its result comes in songActionResult.
 */
public final class SongRetryTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BasePlayerViewModel model;
    public final Song song;

    public SongRetryTask(BasePlayerViewModel model, Song song, Continuation continuation) {
        super(2, continuation);
        this.model = model;
        this.song = song;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh task for the given continuation and runs its body at once with Unit.
        return new SongRetryTask(model, song, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        model.deleteSongFile(song);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SongRetryTask(model, song, continuation);
    }
}
