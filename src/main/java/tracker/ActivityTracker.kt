package tracker

import android.app.Activity
import com.dz.foundation.base.utils.ActivityStackManager

/**
 * Forgets a screen that is gone: PBaseActivity reports its destruction here.
 */
object ActivityTracker {
    fun onDestroy(activity: Activity) {
        ActivityStackManager.removeActivity(activity)
    }
}
