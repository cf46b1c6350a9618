package com.selvirel.player.uidisplay.uihistory

import app.ui.list.ListActivity
import app.ui.list.ListSource
import com.selvirel.player.R

/** All played songs, newest first. */
class HistoryActivity : ListActivity(R.string.title_history, ListSource.HISTORY)
