package com.selvirel.player.uidisplay.uidownload

import app.ui.list.ListActivity
import app.ui.list.ListSource
import com.selvirel.player.R

/** Downloads in progress and done (DownloadService's rows). */
class DownloadActivity : ListActivity(R.string.title_downloads, ListSource.DOWNLOADS)
