/*
 * Returns a new SuggestionRepository on each invoke. SearchViewModel hands the shared INSTANCE to
 * a lazy, so each view model creates its repository once, on the first search.
 */
package com.selvirel.player.uidisplay.uisuggestion;

import app.player.core.modules.search.suggestion.SuggestionRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SuggestionRepositoryFactory extends Lambda implements Function0 {
    public static final SuggestionRepositoryFactory INSTANCE = new SuggestionRepositoryFactory();
    public SuggestionRepositoryFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new SuggestionRepository();
    }
}
