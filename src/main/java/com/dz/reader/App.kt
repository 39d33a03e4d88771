/*
 * Forwards each Application lifecycle callback to AppModule, always after the framework's own
 * super call. onCreate also tells AppModule the protocol was agreed when PrivacyAgreement reports
 * earlier consent.
 */
package com.dz.reader

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.dz.foundation.base.module.AppModule
import privacy.PrivacyAgreement

class App : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This passes the application itself rather than base, once the base context has been
        // attached.
        AppModule.attachBaseContext(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppModule.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        AppModule.onCreate()
        // Without earlier consent, onAgreeProtocol is not called at startup.
        if (PrivacyAgreement.isAgreed()){
            AppModule.onAgreeProtocol(true)
        }

    }

    override fun onLowMemory() {
        super.onLowMemory()
        AppModule.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        AppModule.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        AppModule.onTrimMemory(level)
    }


}
