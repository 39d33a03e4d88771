/*
 * Forwards activity results to a single registered listener. Each setActivityResultHandler call
 * replaces the previous one, and results that arrive before any registration are dropped.
 */
package com.dz.business.base.utils

import android.app.Activity
import android.content.Intent

object ActivityResultDispatcher {
    private var handler: ActivityResultListener? = null

    fun dispatchActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        handler?.onActivityResult(activity, requestCode, resultCode, data)
    }

    fun setActivityResultHandler(handler: ActivityResultListener) {
        this.handler = handler
    }

}
