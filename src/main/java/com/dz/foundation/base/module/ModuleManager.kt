/*
 * Keeps the module list, sorted by priority, and fans each lifecycle callback out to every module
 * in that order.
 */
package com.dz.foundation.base.module

import android.app.Application
import android.content.Context
import android.content.res.Configuration

object ModuleManager {
    private var moduleList: MutableList<LibModule> = ArrayList()

    fun init(application: Application) {
        // Kotlin's sortBy is stable, so modules with equal priority keep the order the finder
        // produced; a second init adds nothing because the finder returns an empty list after its
        // first call.
        moduleList.addAll(LibModuleFinder.findModules(application).filterNotNull())
        // 按优先级升序排列
        moduleList.sortBy { it.getPriority() }
    }

    fun onAppExit() {
        if (moduleList.size == 0) return
        moduleList.forEach {
            it.onAppExit()
        }
    }

    fun onAgreeProtocol(agree: Boolean) {
        if (moduleList.size == 0) return
        moduleList.forEach {
            it.onAgreeProtocol(agree)
        }
    }

    fun onCreate() {
        if (moduleList.size == 0) return
        moduleList.forEach {
            it.onCreate()
        }
    }

    fun onLowMemory() {
        if (moduleList.size == 0) return
        moduleList.forEach {
            it.onLowMemory()
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        if (moduleList.size == 0) return
        moduleList.forEach {
            it.onConfigurationChanged(newConfig)
        }
    }

    fun onTerminate() {
        if (moduleList.size == 0) return
        moduleList.forEach {
            it.onTerminate()
        }
    }

    fun onTrimMemory(level: Int) {
        if (moduleList.size == 0) return
        moduleList.forEach {
            it.onTrimMemory(level)
        }
    }

    fun attachBaseContext(base: Context) {
        // Before init, or when no module was found, the list is empty and every dispatch returns
        // at once.
        if (moduleList.size == 0) return
        moduleList.forEach {
            it.attachBaseContext(base)
        }
    }
}
