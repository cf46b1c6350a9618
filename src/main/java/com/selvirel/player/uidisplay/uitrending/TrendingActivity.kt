package com.selvirel.player.uidisplay.uitrending

import app.ui.list.ListActivity
import app.ui.list.ListSource
import com.selvirel.player.R

/** The top chart of CountryConfig.currentCountry. */
class TrendingActivity : ListActivity(R.string.title_top_charts, ListSource.TOP)
