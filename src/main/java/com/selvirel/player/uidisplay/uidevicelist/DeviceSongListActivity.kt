package com.selvirel.player.uidisplay.uidevicelist

import app.ui.list.ListActivity
import app.ui.list.ListSource
import com.selvirel.player.R

/** The device's music from the media store; a song's more button deletes it. */
class DeviceSongListActivity : ListActivity(R.string.title_device_songs, ListSource.DEVICE)
