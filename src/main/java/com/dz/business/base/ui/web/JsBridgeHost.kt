package com.dz.business.base.ui.web

import android.app.Activity

/** What a screen hands its WebViewComp (addJsBridge) as the JS bridge's host: the activity it acts for. */
class JsBridgeHost(val activity: Activity)

/** The web screen's name of it. */
typealias WebJsBridge = JsBridgeHost
