/*
 * Lets code that takes a Kotlin () -> NativeAdManager be given INSTANCE, created once in the
 * static initializer.
 */
package com.selvirel.player.uidisplay.uinowplaying;

import app.ads.NativeAdManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless, so one shared INSTANCE serves all callers. Each call returns NativeAdManager's shared
 * instance.
 */
public final class NativeAdManagerProvider extends Lambda<NativeAdManager> implements Function0<NativeAdManager> {
    public static final NativeAdManagerProvider INSTANCE;

    public NativeAdManagerProvider() {
        // Lambda's constructor argument is the arity: invoke takes no parameters, as Function0
        // requires.
        super(0);
    }

    @Override
    public NativeAdManager invoke() {
        return NativeAdManager.Companion.getInstance();
    }

    static {
        NativeAdManagerProvider holder = new NativeAdManagerProvider();
        INSTANCE = holder;
    }
}
