/*
 * Answers MainService calls by finding MainActivity in the activity stack, or by sending a click
 * report request.
 */
package com.dz.business.main

import com.dz.business.main.ui.MainActivity
import com.dz.foundation.base.utils.ActivityStackManager
import network.ServiceHub
import service.MainService

class MainServiceImpl : MainService {

    override fun getCurrentPageId(): String {
        // Returns "" when no MainActivity is found or the found entry is not a MainActivity.
        return ActivityStackManager.findActivityByClassName(MainActivity::class.java.name).let {
            if (it is MainActivity) {
                it.getCurrentTabName()
            } else ""
        }
    }

    override fun reportClick(pageCode: String?, id: String?, clickType: Int) {
        // The request's result is not read here.
        ServiceHub.get().activityClick().setParams(pageCode, id, clickType).doRequest()
    }

    override fun isMainActivityRunning(): Boolean {
        return ActivityStackManager.findActivityByClassName(MainActivity::class.java.name) != null
    }

    override fun getMainActivityName(): String {
        return MainActivity::class.java.name
    }

}
