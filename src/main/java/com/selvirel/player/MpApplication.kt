/*
 * Starts Koin with appModule, asks AdConfig for remote settings and starts loading both ad kinds
 * at launch. It also exposes itself through instance for code that has no context. It owns the two
 * ad managers and the timer holders: isRewardRequired sets the reward manager's timeout from
 * RewardTimers before asking, and showRewardVideo shows a loaded ad or else starts a load.
 */
package com.selvirel.player

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.ads.AdLoadedListener
import app.ads.InterstitialAdManager
import app.ads.RewardedAdCallback
import app.ads.RewardedAdManager
import app.ads.config.AdConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class MpApplication : Application() {
    val interstitialAdManager = InterstitialAdManager()
    val rewardedAdManager = RewardedAdManager()
    val adTimers = AdTimers()
    val rewardTimers = RewardTimers()

    /** Set to true once the start-up remote-config fetch has called back (stored or given up). */
    val configFetched = MutableLiveData<Boolean>()

    override fun onCreate() {
        super.onCreate()
        // Set first, so that getAppContext works for everything started below.
        instance = this
        startKoin {
            androidContext(this@MpApplication)
            modules(appModule)
        }
        // configFetched is assigned with setValue, so this callback must run on the main thread.
        AdConfig.instance.fetchConfig { configFetched.value = true }
        interstitialAdManager.loadAd()
        rewardedAdManager.loadAd()
    }

    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }

    /** A rewarded ad is loaded and rewardIntervalMin minutes have passed since the last one closed. */
    fun isRewardRequired(): Boolean {
        // Example: the default 7 minutes gives a timeout of 420000 ms.
        rewardedAdManager.timeoutMillis = rewardTimers.rewardIntervalMin * 60_000L
        return rewardedAdManager.rewardedAd != null && rewardedAdManager.isExpired()
    }

    /** Shows the rewarded ad; action runs only once the reward was earned and the ad closed. */
    fun showRewardVideo(activity: Activity, action: Function0<Unit>) {
        val ad = rewardedAdManager.rewardedAd
        // With no ad loaded, a load is started and action is not run.
        if (ad == null) {
            rewardedAdManager.loadAd()
            return
        }
        rewardedAdManager.pendingShow = false
        ad.c(RewardedAdCallback(rewardedAdManager, action))
        ad.d(activity, AdLoadedListener(rewardedAdManager))
    }

    /** Seconds between two interstitials (remote interval_inter_ad_sec). */
    class AdTimers {
        @JvmField
        var interAdSec = 0L
    }

    /** Minutes during which no new reward is asked for (remote interval_reward_ad_min). */
    class RewardTimers {
        @JvmField
        var rewardIntervalMin = 7L
    }

    companion object {
        @JvmField
        var instance: MpApplication? = null

        /**
         * Throws if called before onCreate has set instance.
         */
        fun getAppContext(): Context = instance!!.applicationContext
    }
}
