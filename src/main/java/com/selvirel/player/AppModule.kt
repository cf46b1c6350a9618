package com.selvirel.player

import org.koin.dsl.module

/** The app's Koin definitions; MpApplication starts Koin with it. */
val appModule = module {
}
