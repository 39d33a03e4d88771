/*
 * Exposes splash data to other modules through SplashService: the app-name string from resources,
 * the SplashActivity class to launch, and callback registration, which it forwards to
 * InitUtil.addCallback.
 */
package com.dz.business.splash

import com.dz.business.base.splash.SplashCallback
import com.dz.business.base.splash.SplashService
import com.dz.business.splash.ui.SplashActivity
import com.dz.business.splash.utils.InitUtil
import com.dz.foundation.base.module.AppModule

class SplashServiceImpl : SplashService {
    override fun getString(): String {
        return AppModule.resources.getString(R.string.splash_app_name)
    }

    override fun getActivityClass(): Class<*> {
        return SplashActivity::class.java
    }

    override fun registerCallback(callback: SplashCallback) {
        InitUtil.addCallback(callback)
    }

}
