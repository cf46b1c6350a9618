package com.selvirel.player.uidisplay.uinowplaying;

import app.ads.NativeAdManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless, so one shared INSTANCE serves all callers. Each call returns NativeAdManager's shared
 * instance.
 */
public final class ServiceHolder extends Lambda<NativeAdManager> implements Function0<NativeAdManager> {
    public static final ServiceHolder INSTANCE;

    public ServiceHolder() {
        super(0);
    }

    @Override
    public NativeAdManager invoke() {
        return NativeAdManager.Companion.getInstance();
    }

    static {
        ServiceHolder holder = new ServiceHolder();
        INSTANCE = holder;
    }
}
