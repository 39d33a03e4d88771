/*
 * Builds module instances from the application's manifest meta-data, at most once per process.
 * findModules guards the read with a double-checked flag, readModuleMetadata keeps the keys whose
 * value is the marker string and loads each key as a class name, and instantiate creates each one
 * through its no-argument constructor.
 */
package com.dz.foundation.base.module

import android.app.Application
import android.content.pm.PackageManager
import com.dz.foundation.base.utils.Logger

class LibModuleFinder {

    companion object {
        var initialized = false

        /**
         * Only the first call returns the discovered modules; every later call returns an empty
         * list because the flag is already set.
         */
        fun findModules(context: Application): MutableList<LibModule?> {
            var libModuleList: MutableList<LibModule?> = mutableListOf()
            if (!initialized) {
                synchronized(LibModuleFinder::class.java) {
                    if (!initialized) {
                        initialized = true
                        libModuleList = readModuleMetadata(context)
                    }
                }
            }
            return libModuleList
        }

        /**
         * Uses the no-argument constructor; any failure is printed and turns into null, which
         * ModuleManager filters out.
         */
        fun instantiate(clazz: Class<out LibModule?>?): LibModule? {
            try {
                return clazz?.newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        // 从清单 meta-data 中读取值为 "com.dz.module.LibModule" 的模块类名并实例化
        private fun readModuleMetadata(application: Application): MutableList<LibModule?> {
            val libModuleList: MutableList<LibModule?> = mutableListOf()
            try {
                val info = application.packageManager.getApplicationInfo(
                    application.packageName,
                    PackageManager.GET_META_DATA
                )
                val bundle = info.metaData ?: return libModuleList
                val keys: Set<String> = bundle.keySet()
                for (key in keys) {
                    val value = bundle[key]
                    // The meta-data key is the module's class name; a class that cannot be found
                    // is printed and skipped while the loop goes on.
                    if (value != null && value is String && value == "com.dz.module.LibModule") {
                        try {
                            Logger.debug("LibModuleFinder", "LibModule:$key")
                            libModuleList.add(instantiate(Class.forName(key) as Class<LibModule>))
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return libModuleList
        }
    }
}
