/*
 * Shows the splash layout while an app-open ad loads, then moves on to MainActivity. onCreate
 * gives the lazily built AppOpenManager this activity's listener and starts a load. When the
 * listener hears that an ad loaded, it shows the ad over the manager's current activity, or loads
 * again if none is ready. When it hears the ad closed, it clears the task and opens MainActivity.
 * init observes the view model's ready signal and sets the night mode: the first time from the
 * system setting, afterwards from the saved theme.
 */
package com.selvirel.player.uidisplay.uisplash;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import app.base.HostContextProvider;
import app.base.activity.BaseBindingActivity;
import app.ui.binding.ActivitySplashBinding;
import app.ads.AppOpenAdCallback;
import app.core.settings.AppSettings;
import app.core.settings.AppTheme;
import app.prefs.Preferences;

import com.selvirel.player.R;
import com.selvirel.player.modules.ads.AppOpenManager;
import com.selvirel.player.uidisplay.uimain.MainActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.util.Objects;

/**
 * <b>SplashActivity</b> class for showing app splash screen and open ad
 */
public final class SplashActivity extends BaseBindingActivity {
    public static final int DEFAULT_STATE = 0;
    /**
     * LazyThreadSafetyMode.NONE skips locking, which suits reads from the main thread only. The
     * model comes through ActivityViewModelProvider with this activity as owner and no qualifier,
     * parameters or extras.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ActivityViewModelProvider(this, null, null, new ActivityOwnerProvider(this), null));

    public final Lazy appOpenManager = LazyKt.lazy(AppOpenManagerFactory.INSTANCE);
    /**
     * Listener that the AppOpenManager is given in onCreate; it drives both showing the ad and
     * leaving the splash screen.
     */
    public AppOpenManager.OpenAdListener appOpenCallback = new AppOpenManager.OpenAdListener() {
        @Override

        public void onAdLoaded() {
            AppOpenManager appOpenManager = getAppOpenManager();
            // The ad is shown only when no load is running and an ad is held; otherwise loadAd is
            // called again.
            if (!appOpenManager.isLoadingAd && appOpenManager.appOpenAd != null) {
                AppOpenAdCallback callback = new AppOpenAdCallback(appOpenManager);
                c.g.b.c.a.w.a ad = appOpenManager.appOpenAd;
                if (ad != null) {
                    ad.a(callback);
                }
                // The held ad is read again before each call and each call is skipped if it has
                // become null.
                c.g.b.c.a.w.a adToShow = appOpenManager.appOpenAd;
                if (adToShow != null) {
                    adToShow.b(appOpenManager.currentActivity);
                }
            } else {
                appOpenManager.loadAd();
            }
        }

        @Override
        public void onClose() {
            HostContextProvider host = SplashActivity.this;
            Intent intent = new Intent(host.getHostContext(), MainActivity.class);
            // Clearing the task leaves MainActivity as the only activity, so back cannot return to
            // the splash; finish also ends this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            host.startActivity(intent);
            SplashActivity.this.finish();
        }
    };

    @Override

    public AppCompatImageView getBackgroundImage() {
        // No background image on this screen; the base activity receives null.
        return null;
    }
    @Override

    public int getLayoutResId() {
        return R.layout.activity_splash;
    }
    @Override
    public AppCompatImageView getScrimView() {
        // No scrim view either; null is returned here too.
        return null;
    }
    @Override

    public void init() {
        ((SplashViewModel) viewModel.getValue()).ready.observe(this, new Observer<Boolean>() {
            @Override

            public void onChanged(Boolean bool) {
                Objects.requireNonNull(AppSettings.Companion);
                AppSettings settings = AppSettings.instance;
                Objects.requireNonNull(settings);
                Preferences.PreferencesCompanion preferences = Preferences.companion;
                // The flag reads false when unset, so only the first ready signal after install
                // copies the system mode. Storing true afterwards sends every later signal to the
                // saved-theme branches.
                if (!preferences.getInstance().get("KEY_CONFIG_FIRST_THEME", Boolean.TYPE, Boolean.FALSE).booleanValue()) {
                    // On first launch follow the system night mode
                    Resources resources = SplashActivity.this.getResources();
                    Configuration configuration;
                    Integer nightMode;
                    if (resources != null && (configuration = resources.getConfiguration()) != null) {
                        // Masking uiMode keeps only the night bits; for example, a dark system
                        // setting gives UI_MODE_NIGHT_YES.
                        nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    } else {
                        nightMode = null;
                    }
                    // Only a system night mode of yes picks the dark theme. No, undefined, or an
                    // unreadable configuration all end in the light theme with night mode off.
                    if (nightMode == null || nightMode.intValue() != Configuration.UI_MODE_NIGHT_YES) {
                        if (nightMode == null || nightMode.intValue() != Configuration.UI_MODE_NIGHT_NO) {
                            Objects.requireNonNull(AppTheme.Companion);
                            settings.setAppTheme(AppTheme.LIGHT);
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        } else {
                            Objects.requireNonNull(AppTheme.Companion);
                            settings.setAppTheme(AppTheme.LIGHT);
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        }
                    } else {
                        Objects.requireNonNull(AppTheme.Companion);
                        settings.setAppTheme(AppTheme.DARK);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    preferences.getInstance().put("KEY_CONFIG_FIRST_THEME", Boolean.TRUE);
                } else if (settings.getAppTheme().isDark) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
        });
    }

    @Override

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppOpenManager appOpenManager = getAppOpenManager();
        // The listener is assigned before loadAd starts, so it is in place for whatever the load
        // reports.
        appOpenManager.listener = this.appOpenCallback;
        appOpenManager.loadAd();
    }

    public final AppOpenManager getAppOpenManager() {
        return (AppOpenManager) this.appOpenManager.getValue();
    }

    /**
     * The empty body ignores back presses, so the user cannot leave the splash before the ad flow
     * opens MainActivity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override

    public ViewBinding inflateBinding(LayoutInflater layoutInflater) {
        // Inflated without a parent; the root view must be a LinearLayoutCompat or the cast
        // throws.
        View inflate = layoutInflater.inflate(R.layout.activity_splash, null, false);
        if (inflate != null) {
            ActivitySplashBinding activitySplashBinding = new ActivitySplashBinding((LinearLayoutCompat) inflate);
            return activitySplashBinding;
        }
        // Reached only when inflation returns null.
        throw new NullPointerException("rootView");
    }
}
