package com.selvirel.player.uidisplay.uisplash;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the owner used to resolve the splash view model. The activity is passed as both
 * arguments.
 */
public final class ActivityOwnerProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ActivityOwnerProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public Object invoke() {
        l.c.b.a.a.a_2 ownerFactory = l.c.b.a.a.c;
        ComponentActivity componentActivity = this.activity;
        return ownerFactory.a(componentActivity, componentActivity);
    }
}
