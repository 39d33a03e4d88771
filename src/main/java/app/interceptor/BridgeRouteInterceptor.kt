/*
 * Route interceptor that records the clicked action, fills in a missing route source from
 * SourceTracker, and holds recharge and open_vip routes behind a login check; all other routes
 * continue unchanged.
 */
package app.interceptor

import com.dz.foundation.base.utils.Logger
import login.LoginCallback
import app.router.ext.RouteInterceptorBase
import track.SourceTracker

import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.utils.AppConfig
import com.dz.business.track.utis.ElementClickUtils
import com.dz.foundation.router.RouteIntent

/**
 * 拦截器 主项目的业务拦截  1登录
 *
 */
class BridgeRouteInterceptor : RouteInterceptorBase {

    override val priority: Int = 1

    companion object {
    }


    override fun intercept(routeIntent: RouteIntent, interceptCallback: RouteInterceptorBase.Callback) {
        ElementClickUtils.setLastButtonFunction(routeIntent.action)
        var newRouteIntent = routeIntent
        // A null or empty source is replaced by the tracked bean's JSON when one exists;
        // newRouteIntent is the same object as routeIntent, so the incoming intent itself is
        // changed.
        if ((newRouteIntent.routeSource ?: "").isEmpty()) {
            val track = SourceTracker.getBean(newRouteIntent.action)
            if (track != null)
                newRouteIntent.routeSource = track.toJson()
        }
        when (newRouteIntent.action) {
            "recharge", "open_vip" -> {
                checkLogin(newRouteIntent, interceptCallback)
            }

            else -> {
                interceptCallback.proceed(newRouteIntent)
            }
        }

    }

    /**
     * When login is required, the login page is started and the route continues only from
     * onLoginSuccess, while a failed login is only logged; otherwise the route proceeds at once.
     */
    fun checkLogin(newRouteIntent: RouteIntent, interceptCallback: RouteInterceptorBase.Callback) {
        if (AppConfig.isLoginRequired()) {
            val intent = PersonalMR.instance().login()
            intent.setRouteCallback("BridgeRouteInterceptor", object : LoginCallback {
                override fun onLoginSuccess() {
                    interceptCallback.proceed(newRouteIntent)
                    Logger.log("BridgeRouteInterceptor", "onLoginSuccess")
                }

                override fun onLoginFailed(code: Int, msg: String) {
                    Logger.log("BridgeRouteInterceptor", "onLoginFailed $code $msg")
                }

            })
            intent.start()
        } else {
            interceptCallback.proceed(newRouteIntent)
        }
    }
}
