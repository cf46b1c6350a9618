/*
 * Returns a new SearchService on each invoke; SearchViewModel passes the single INSTANCE to a
 * lazy, so each view model builds one service on first use.
 */
package com.selvirel.player.uidisplay.uisuggestion;

import app.player.core.modules.search.service.SearchService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchServiceFactory extends Lambda implements Function0 {
    public static final SearchServiceFactory INSTANCE = new SearchServiceFactory();
    public SearchServiceFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new SearchService();
    }
}
