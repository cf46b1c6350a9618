package com.selvirel.player.uidisplay.uibase

import androidx.lifecycle.ViewModel
import app.player.core.modules.playback.service.connection.PlayerServiceManager

/** A screen's view model, with the connection to the player service. */
open class BaseViewModel(@JvmField val playerConnection: PlayerServiceManager) : ViewModel()
