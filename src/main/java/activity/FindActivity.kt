package activity

import android.app.Activity
import android.view.View
import viewutils.ActivityUtils

/** The activity this view lives in (ActivityUtils.findActivity). */
fun View.findActivity(): Activity? = ActivityUtils.findActivity(this)
