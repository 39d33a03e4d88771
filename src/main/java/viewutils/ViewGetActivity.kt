package viewutils

import android.app.Activity
import android.view.View

/** The activity this view lives in (ActivityUtils.getActivity). */
fun View.getActivity(): Activity? = ActivityUtils.getActivity(this)
