/*
 * Koin module for the app. It holds one shared PlayerRepository over the MusicDatabase DAO and one
 * shared PlayerServiceManager pointed at MusicService, both built on first request. It also
 * declares factories for four view models, where get() fills each constructor by type with the
 * repository and the manager.
 */
package com.selvirel.player

import android.content.ComponentName
import app.music.dao.MusicDatabase
import app.player.core.base.data.PlayerRepository
import app.player.core.modules.playback.service.connection.PlayerServiceManager
import com.selvirel.player.modules.service.exoplayer.media.MusicService
import com.selvirel.player.uidisplay.uimain.MainViewModel
import com.selvirel.player.uidisplay.uisplash.SplashViewModel
import com.selvirel.player.uidisplay.uisuggestion.SearchViewModel
import app.ui.list.ListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The app's Koin definitions; MpApplication starts Koin with it. */
val appModule = module {
    single { PlayerRepository(MusicDatabase.getInstance(androidContext()).musicDao()) }
    single { PlayerServiceManager.getInstance(androidContext(), ComponentName(androidContext(), MusicService::class.java)) }
    viewModel { SearchViewModel(get(), get()) }
    viewModel { SplashViewModel() }
    viewModel { MainViewModel(get(), get()) }
    viewModel { ListViewModel(get(), get()) }
}
