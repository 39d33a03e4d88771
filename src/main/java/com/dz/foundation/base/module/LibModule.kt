/*
 * Base type for modules listed in the manifest; ModuleManager calls each hook on every registered
 * module, and the open hooks only log the subclass name unless overridden.
 */
package com.dz.foundation.base.module

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.dz.foundation.base.utils.Logger

abstract class LibModule {
    val application: Application
        get() = AppModule.application

    abstract fun onCreate()
    abstract fun onAppExit()
    abstract fun onAgreeProtocol(agree: Boolean)
    open fun onLowMemory() {
        Logger.debug("LibModule", "onLowMemory:" + javaClass.name)
    }

    open fun onConfigurationChanged(newConfig: Configuration) {
        Logger.debug("LibModule", "onConfigurationChanged:" + javaClass.name)
    }

    open fun onTerminate() {
        Logger.debug("LibModule", "onTerminate:" + javaClass.name)
    }

    open fun onTrimMemory(level: Int) {
        Logger.debug("LibModule", "onTrimMemory:" + javaClass.name)
    }

    open fun attachBaseContext(base: Context) {
        Logger.debug("LibModule", "attachBaseContext:" + javaClass.name)
    }

    /**
     * ModuleManager sorts ascending, so a module returning 1 receives callbacks before those
     * keeping this default of 2.
     */
    open fun getPriority(): Int {
        return 2
    }
}
