package com.selvirel.player.uidisplay.uisplash;

import androidx.activity.ComponentActivity;

import c.j.a.a.i_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Lazy supplier that resolves SplashViewModel for the activity. SplashActivity passes null for the
 * qualifier, parameters and extras, and sets only the owner producer.
 */
public final class ActivityViewModelProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;
    public final l.c.c.j.a qualifier;
    public final Function0 parameters;
    public final Function0 ownerProducer;
    public final Function0 extrasProducer;

    public ActivityViewModelProvider(ComponentActivity componentActivity, l.c.c.j.a qualifier, Function0 function0, Function0 function02, Function0 function03) {
        super(0);
        this.activity = componentActivity;
        this.qualifier = qualifier;
        this.parameters = function0;
        this.ownerProducer = function02;
        this.extrasProducer = function03;
    }

    @Override
    public Object invoke() {
        // The class token fixes the resolved type to SplashViewModel, whatever the caller casts
        // the result to.
        return i_2.S(this.activity, this.qualifier, this.parameters, this.ownerProducer, Reflection.getOrCreateKotlinClass(SplashViewModel.class), this.extrasProducer);
    }
}
