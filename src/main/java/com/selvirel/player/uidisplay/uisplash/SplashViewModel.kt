/*
 * Passes MpApplication's configFetched LiveData through as ready; the !! throws if the application
 * instance is not yet set.
 */
package com.selvirel.player.uidisplay.uisplash

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.selvirel.player.MpApplication

/** The splash screen's state: ready turns true once AdConfig.fetchConfig has called back. */
class SplashViewModel : ViewModel() {
    @JvmField
    val ready: LiveData<Boolean> = MpApplication.instance!!.configFetched
}
