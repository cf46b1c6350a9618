/*
 * Creates the AppOpenManager used by the splash screen, built around the running application
 * instance.
 */
package com.selvirel.player.uidisplay.uisplash;

import com.selvirel.player.MpApplication;
import com.selvirel.player.modules.ads.AppOpenManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class AppOpenManagerFactory extends Lambda implements Function0 {
    public static final AppOpenManagerFactory INSTANCE = new AppOpenManagerFactory();
    public AppOpenManagerFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Both checks throw a NullPointerException if the companion or the stored application
        // instance is null, so invoking this too early fails here instead of passing null into
        // AppOpenManager.
        Objects.requireNonNull(MpApplication.Companion);
        MpApplication application = MpApplication.instance;
        Objects.requireNonNull(application);
        return new AppOpenManager(application);
    }
}
