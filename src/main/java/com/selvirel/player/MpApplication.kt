package com.selvirel.player

import android.app.Application
import android.content.Context

class MpApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmField
        var instance: MpApplication? = null

        fun getAppContext(): Context = instance!!.applicationContext
    }
}
