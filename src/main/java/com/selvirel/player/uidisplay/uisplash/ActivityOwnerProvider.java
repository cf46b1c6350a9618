/*
 * Supplies the owner for the splash screen's view model: each invoke asks Koin's ViewModelOwner
 * factory for an owner built from the captured activity.
 */
package com.selvirel.player.uidisplay.uisplash;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.androidx.viewmodel.ViewModelOwner;

public final class ActivityOwnerProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public ActivityOwnerProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public Object invoke() {
        ViewModelOwner.Companion ownerFactory = ViewModelOwner.Companion;
        ComponentActivity componentActivity = this.activity;
        // The same activity fills both arguments of from, so one object supplies the store and the
        // state for the view model.
        return ownerFactory.from(componentActivity, componentActivity);
    }
}
