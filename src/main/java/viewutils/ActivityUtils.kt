package viewutils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * The activity that a view lives in, found through its context's wrappers.
 */
object ActivityUtils {
    @JvmStatic
    fun findActivity(view: View): Activity? {
        var context: Context? = view.context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    @JvmStatic
    fun getActivity(view: View): Activity? = findActivity(view)
}
