package viewext

import android.app.Activity
import android.view.View
import viewutils.ActivityUtils

/** The activity this view lives in (ActivityUtils.getActivity). */
val View.activity: Activity?
    get() = ActivityUtils.getActivity(this)
