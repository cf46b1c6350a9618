package com.selvirel.player.uidisplay.uimain

import app.player.core.base.data.PlayerRepository
import app.player.core.modules.playback.service.connection.PlayerServiceManager
import com.selvirel.player.uidisplay.BasePlayerViewModel

/** The main screen's view model: the player actions of BasePlayerViewModel. */
class MainViewModel(repository: PlayerRepository, manager: PlayerServiceManager) :
    BasePlayerViewModel(repository, manager)
