/*
 * Builds or fetches the SplashViewModel for an activity. invoke asks Koin for a factory made from
 * the stored owner producer, qualifier, parameters and extras producer, scoped to the activity's
 * Koin scope. It then pulls the model through an AndroidX ViewModelProvider bound to that
 * activity. SplashActivity wraps this provider in a lazy, so the work happens on the first read of
 * its viewModel field.
 */
package com.selvirel.player.uidisplay.uisplash;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.androidx.viewmodel.ext.android.GetViewModelFactoryKt;
import org.koin.core.qualifier.Qualifier;

public final class ActivityViewModelProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;
    public final Qualifier qualifier;
    public final Function0 parameters;
    public final Function0 ownerProducer;
    public final Function0 extrasProducer;

    public ActivityViewModelProvider(ComponentActivity componentActivity, Qualifier qualifier, Function0 parameters, Function0 ownerProducer, Function0 extrasProducer) {
        super(0);
        this.activity = componentActivity;
        this.qualifier = qualifier;
        this.parameters = parameters;
        this.ownerProducer = ownerProducer;
        this.extrasProducer = extrasProducer;
    }

    @Override
    public Object invoke() {
        // ViewModelProvider.get returns the model already held in the activity's store if there is
        // one, so a repeated invoke on the same activity does not create a second SplashViewModel.
        return new ViewModelProvider(this.activity, GetViewModelFactoryKt.getViewModelFactory(this.ownerProducer, Reflection.getOrCreateKotlinClass(SplashViewModel.class), this.qualifier, this.parameters, this.extrasProducer, AndroidKoinScopeExtKt.getKoinScope(this.activity))).get(SplashViewModel.class);
    }
}
