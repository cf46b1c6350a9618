/*
 * Backs the search screen with three streams: text suggestions, search results for a chosen
 * suggestion, and the outcome of adding a picked song. Each public call posts a loading resource
 * to its stream, then success or error. Work for suggestions and search runs through AsyncRunner.
 * The service and repository are built lazily on first use, and adding a song defers to the base
 * player view model.
 */
package com.selvirel.player.uidisplay.uisuggestion;

import androidx.lifecycle.LiveData;

import app.async.AsyncRunner;
import app.player.core.base.data.PlayerRepository;
import app.player.core.base.ui.EventLiveData;
import app.player.core.base.ui.StateLiveData;
import app.result.Resource;
import app.player.core.modules.content.model.SearchItem;
import app.player.core.modules.playback.service.connection.PlayerServiceManager;
import app.model.Song;
import app.player.core.modules.search.service.SearchService;
import app.player.core.modules.search.suggestion.SuggestionRepository;
import app.player.core.modules.search.suggestion.SuggestionResult;

import com.selvirel.player.uidisplay.BasePlayerViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;

import java.util.List;

public final class SearchViewModel extends BasePlayerViewModel {
    public final Lazy searchService = LazyKt.lazy(SearchServiceFactory.INSTANCE);
    public final Lazy suggestionRepository = LazyKt.lazy(SuggestionRepositoryFactory.INSTANCE);
    public final EventLiveData<Resource<List<SearchItem>>> suggestions = new EventLiveData<>();
    public final EventLiveData<Resource<SuggestionResult>> searchResults = new EventLiveData<>();

    public final StateLiveData<Resource<Song>> mutableResults = new StateLiveData<>();
    /**
     * The same object as mutableResults, typed as plain LiveData for observers.
     */
    public final LiveData<Resource<Song>> results = this.mutableResults;

    public SearchViewModel(PlayerRepository mRepository, PlayerServiceManager mMusicServiceConnection) {
        super(mRepository, mMusicServiceConnection);
    }

    /**
     * Posts loading, then success with the songs found for str, to searchResults. postValue
     * allows the body to run off the main thread.
     */
    public final void applySuggestionToSearch(String str) {
        @DebugMetadata(c = "com.selvirel.player.uidisplay.uisuggestion.SearchViewModel$applySuggestionToSearch$1", f = "SearchViewModel.kt", l = {}, m = "invokeSuspend")
        final class ApplySuggestion extends SuspendLambda implements Function2<Object, Object, Object> {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                Continuation continuation = (Continuation) obj2;
                ApplySuggestion suggestion = new ApplySuggestion(continuation);
                Unit unit = Unit.INSTANCE;
                suggestion.invokeSuspend(unit);
                return unit;
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the value passed on resume carries a failure, before anything is
                // posted.
                ResultKt.throwOnFailure(obj);
                SearchViewModel.this.searchResults.postValue(Resource.Companion.loading(null));
                // Runs synchronously inside the body. If it throws, the error is posted instead
                // of success.
                try {
                // The repository is built on the first call, inside the try, so an error from its
                // constructor is posted as an error too.
                SuggestionResult result = ((SuggestionRepository) SearchViewModel.this.suggestionRepository.getValue()).search(str);
                SearchViewModel.this.searchResults.postValue(Resource.Companion.success(result));
                } catch (Exception e) {
                    SearchViewModel.this.searchResults.postValue(Resource.Companion.error(e, null));
                }
                return Unit.INSTANCE;
            }

            ApplySuggestion(Continuation continuation) {
                // Arity 2 matches the two arguments of Function2.
                super(2, continuation);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                // Each create yields a new instance tied to the given continuation; the only state
                // it captures is str and the enclosing view model.
                return (Continuation<Unit>) (Continuation) new ApplySuggestion(continuation);
            }
        }
        AsyncRunner.launch(new ApplySuggestion(null));
    }

    /**
     * Plays a chosen result: results is loading (the screen's loading dialog) until the song is in
     * the queue and the player is asked to play it, then success with the song, or the error.
     */
    @Override
    public Job addSong(Song song) {
        // setValue must run on the main thread and marks loading at once. The completion handler
        // uses postValue because it runs on whichever thread finishes the job.
        mutableResults.setValue(Resource.Companion.loading(null));
        Job job = super.addSong(song);
        job.invokeOnCompletion(error -> {
            // A null cause means the job ended normally. A failure or a cancellation puts the
            // cause into an error resource that still carries the song.
            mutableResults.postValue(error == null ? Resource.Companion.success(song) : Resource.Companion.error(error, song));
            return Unit.INSTANCE;
        });
        // The job is returned so callers can wait on it or cancel it; cancelling it also ends in
        // an error result.
        return job;
    }

    /** Posts loading, then success with the suggested texts for text (or the error), to suggestions. */
    public final void callOnlySuggest(String text) {
        // Same loading, success or error pattern as applySuggestionToSearch, written as a lambda
        // launched through AsyncRunner.
        AsyncRunner.launch((scope, continuation) -> {
            suggestions.postValue(Resource.Companion.loading(null));
            try {
                // Both building the service on first use and the suggest call run inside the try,
                // so a failure in either becomes an error resource.
                suggestions.postValue(Resource.Companion.success(((SearchService) searchService.getValue()).suggest(text)));
            } catch (Exception e) {
                suggestions.postValue(Resource.Companion.error(e, null));
            }
            return Unit.INSTANCE;
        });
    }
}
