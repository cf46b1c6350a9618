/*
 * Requests one app-open ad for the application and reports the outcome to a single optional
 * OpenAdListener. The constructor registers the instance for activity lifecycle callbacks and as a
 * process lifecycle observer, so activity tracking starts as soon as the object exists. loadAd
 * builds a request, attaches a new callback, and passes both to the loader. On success the
 * callback keeps the ad in appOpenAd and signals onAdLoaded; on error it signals onClose.
 */
package com.selvirel.player.modules.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import c.g.b.c.a.f_2;
import c.g.b.c.a.m;
import c.g.b.c.c.s.g_2;
import c.g.b.c.h.a.cr;
import c.g.b.c.h.a.eu;
import c.g.b.c.h.a.fu;
import c.g.b.c.h.a.gk;
import c.g.b.c.h.a.ls;
import c.g.b.c.h.a.mq;
import c.g.b.c.h.a.mr;
import c.g.b.c.h.a.n60;
import c.g.b.c.h.a.or;
import c.g.b.c.h.a.sq;
import c.g.b.c.h.a.uk;

import com.selvirel.player.MpApplication;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.Objects;

public final class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public final MpApplication application;
    /**
     * Holds the latest activity seen in onActivityStarted or onActivityResumed, and is reset to
     * null in onActivityDestroyed.
     */
    public Activity currentActivity;
    /**
     * Written only by the load callback. While it is non-null, loadAd returns at once, so a second
     * request is never made.
     */
    public c.g.b.c.a.w.a appOpenAd;
    public boolean isLoadingAd;
    public final String adUnitId;
    public c.g.b.c.a.w.a.a_2 loadCallback;
    /**
     * May be null; every path checks it before calling, so an outcome with no listener set is
     * dropped.
     */
    public OpenAdListener listener;

    /**
     * Registration happens inside the constructor, so callbacks can arrive before it returns. A
     * null application fails the check before anything is registered.
     */
    public AppOpenManager(MpApplication myApplication) {
        super();
        adUnitId = "ca-app-pub-0000000000000000/0000000000";
        Intrinsics.checkNotNullParameter(myApplication, "myApplication");
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleObserver)this);
    }

    /**
     * onClose also serves as the failure signal: it is sent on a load error and on a caught
     * RemoteException.
     */
    public interface OpenAdListener {

        void onAdLoaded();

        void onClose();
    }

    /**
     * Returns at once when an ad is already held. Otherwise the result reaches the listener
     * through loadCallback, or through onClose if a RemoteException is thrown.
     */
    public final void loadAd() {
        if (appOpenAd != null) {
            return;
        }
        loadCallback = new c.g.b.c.a.w.a.a_2() {

            @Override
            public void a(m adError) {
                Intrinsics.checkNotNullParameter(adError, "p0");
                OpenAdListener openAdListener = listener;
                if (openAdListener != null) {
                    openAdListener.onClose();
                }
            }

            @Override
            public void b(Object result) {
                c.g.b.c.a.w.a ad = (c.g.b.c.a.w.a) result;
                Intrinsics.checkNotNullParameter(ad, "p0");
                // Storing the ad here makes every later loadAd call return early.
                appOpenAd = ad;
                new Date().getTime();
                OpenAdListener openAdListener = listener;
                if (openAdListener != null) {
                    openAdListener.onAdLoaded();
                }
            }
        };
        eu requestBuilder = new f_2.a().a;
        requestBuilder.m = 6000;
        fu request = new fu(requestBuilder, null);
        c.g.b.c.a.w.a.a_2 callback = loadCallback;
        // loadCallback was assigned a few lines above, so this branch is not taken on this path.
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadCallback");
            throw null;
        }
        g_2.n(application, "Context cannot be null.");
        g_2.n(adUnitId, "adUnitId cannot be null.");
        // Loads the app open ad (orientation 1) through the remote ad manager
        uk adLoader = new uk(application, adUnitId, request, 1, callback);
        try {
            mq adSize = mq.w();
            mr clientFactory = or.f.b;
            Context loaderContext = adLoader.b;
            String unitId = adLoader.c_4;
            n60 adapterFactory = adLoader.g;
            Objects.requireNonNull(clientFactory);
            // If this leaves adLoader.a null, the three calls below are skipped, and the listener
            // hears nothing from this attempt.
            adLoader.a = (ls) new cr(clientFactory, loaderContext, adSize, unitId, adapterFactory).d(loaderContext, false);
            sq callbackWrapper = new sq(adLoader.e);
            ls adManager = adLoader.a;
            if (adManager != null) {
                adManager.H2(callbackWrapper);
                adLoader.a.b2(new gk(adLoader.f, adLoader.c_4));
                adLoader.a.p0(adLoader.h.a(adLoader.b, adLoader.d));
            }
        } catch (RemoteException e) {
            // Logged, and reported as onClose like a failed load, so a waiting listener is released.
            g_2.c5("#007 Could not call remote method.", e);
            OpenAdListener openAdListener = listener;
            if (openAdListener != null) {
                openAdListener.onClose();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The field is cleared for any destroyed activity, not only the current one. It can
        // therefore be null while another activity is still on screen.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Both the started and resumed callbacks set the field, so it follows whichever activity
        // last came to the foreground.
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Unlike onActivityCreated, this callback also requires a non-null bundle.
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

}
