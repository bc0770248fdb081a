/*
 * Creates the AppContainer in onCreate, before any activity can read container.
 */
package com.cylevex.livetv

import android.app.Application

class LiveTvApplication : Application() {
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
    }
}
