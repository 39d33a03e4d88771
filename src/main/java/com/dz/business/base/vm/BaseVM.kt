/*
 * Base view model that holds page tags and a shared attachment map. Its activity is looked up by
 * activityTag each time it is read.
 */
package com.dz.business.base.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.dz.foundation.base.utils.ActivityStackManager
import java.util.HashMap

abstract class BaseVM : ViewModel() {

    var pageTag: String = ""
    var pageName: String = ""
    var activityTag: String = ""

    val activity: Activity?
        get() = ActivityStackManager.findActivityById(activityTag)

    var attachments: HashMap<String, Any> = hashMapOf()
}
