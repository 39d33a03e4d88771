/*
 * Tracks every activity created after register is called, in creation order, and derives
 * foreground state from lifecycle callbacks. onActivityCreated and onActivityDestroyed keep the
 * activities list in step, and the lookup methods and topActivity search that list. startedCount
 * rises in onActivityStarted and falls in onActivityStopped, and its changes to and from zero
 * drive the ActivityLifecycleDispatcher calls. register must run before the first activity is
 * created, or earlier activities are never tracked.
 */
package com.dz.foundation.base.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityStackManager : Application.ActivityLifecycleCallbacks {

    // 已创建且尚未销毁的activity
    private val activities: MutableList<Activity> = ArrayList()

    /**
     * Number of activities between onActivityStarted and onActivityStopped. It stays above zero
     * when moving from one activity to another, because Android starts the new activity before it
     * stops the old one.
     */
    private var startedCount = 0
    /**
     * Set only when startedCount drops to zero, so the first start after launch is not treated as
     * a return to the foreground.
     */
    private var inBackground = false

    // 获取当前activity总数
    val activityCount: Int
        get() = activities.size

    /**
     * 寻找当前等于activityClass的activity，如果有返回
     *
     * @param activityClassName activity类全名
     * @return 符合activityClass的activity，如果没有返回null
     */
    fun findActivityByClassName(activityClassName: String?): Activity? {
        if (activityClassName == null) {
            return null
        }
        // Scans from oldest to newest, so when several instances of a class exist the earliest
        // created one is returned.
        for (i in activities.indices) {
            val activity = activities[i]
            if (activity.componentName.className == activityClassName) {
                return activity
            }
        }
        return null
    }

    /**
     * Collects every tracked activity whose getActivityTag value equals uiTag, oldest first, and
     * returns an empty list when none match.
     */
    fun findActivitiesByTag(uiTag: String): List<Activity> {
        val list = ArrayList<Activity>()
        for (i in 0 until activities.size) {
            val activity = activities[i]
            if (uiTag == getActivityTag(activity)) {
                list.add(activity)
            }
        }
        return list
    }

    /**
     * Returns the first activity, oldest first, whose getActivityId equals id. A null id matches
     * nothing.
     */
    fun findActivityById(id: String?): Activity? {
        if (id != null) {
            for (i in 0 until activities.size) {
                val activity = activities[i]
                if (getActivityId(activity) == id) {
                    return activity
                }
            }
        }
        return null
    }

    /**
     * Returns null when no activity is tracked, and -1 when the list is non-empty but does not
     * contain the activity.
     */
    fun indexOfActivity(activity: Activity): Int? {
        return if (activities.size > 0) {
            activities.indexOf(activity)
        } else null
    }

    /**
     * Activities implementing UiTagged supply their own uiId; others fall back to
     * UiTagged.describeWithHash.
     */
    fun getActivityId(activity: Activity): String? {
        return if (activity is UiTagged) {
            activity.uiId
        } else UiTagged.describeWithHash(activity)
    }

    /**
     * A null activity yields null; activities that are not UiTagged fall back to
     * UiTagged.describeClassName.
     */
    fun getActivityTag(activity: Activity?): String? {
        return if (activity is UiTagged) {
            activity.uiTag
        } else activity?.let { UiTagged.describeClassName(it) }
    }

    val topActivity: Activity?
        get() {
            if (activities.size > 0) {
                // Walks back from the newest entry and skips finishing or destroyed activities. An
                // activity that called finish but has not yet reached onActivityDestroyed is never
                // returned.
                for (i in activities.size - 1 downTo 0) {
                    val activity = activities[i]
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        return activity
                    }
                }
            }
            return null
        }

    fun finishAll() {
        while (activities.size > 0) {
            // Removes each activity before finishing it, newest first. The later
            // onActivityDestroyed then finds nothing to remove, and every pass shrinks the list.
            val activity: Activity? = activities.removeAt(activities.size - 1)
            activity?.finish()
        }
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * True while at least one tracked activity is between start and stop.
     */
    val isInForeground: Boolean
        get() = startedCount > 0

    private fun trackResumed(activity: Activity) {
        ActivityLifecycleDispatcher.notifyAttach(activity)
    }

    private fun onAppBackground(activity: Activity) {
        ActivityLifecycleDispatcher.notifyResume(activity)
    }

    private fun onAppForeground(activity: Activity) {
        ActivityLifecycleDispatcher.notifyDetach(activity)
    }

    private fun addActivity(activity: Activity) {
        // Skips duplicates so an activity appears at most once and a single removeActivity clears
        // it.
        if (activities.contains(activity)) {
            return
        }
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        addActivity(activity)
        Logger.debug(
            "LocalActivityMgr",
            "$activity   create"
        )
        Logger.debug(
            "LocalActivityMgr",
            "容器里activity 的数量：=$activityCount" + "个"
        )
    }

    override fun onActivityDestroyed(activity: Activity) {
        removeActivity(activity)
        Logger.debug(
            "LocalActivityMgr",
            "$activity     Destroyed"
        )
        Logger.debug(
            "LocalActivityMgr",
            "容器里activity 的数量：=$activityCount 个"
        )
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.debug(
            "LocalActivityMgr",
            "$activity   onActivityPaused"
        )
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.debug(
            "LocalActivityMgr",
            "$activity   onActivityResumed"
        )
        // Each resume is forwarded to ActivityLifecycleDispatcher through trackResumed.
        trackResumed(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.debug(
            "LocalActivityMgr",
            "$activity   onActivityStarted"
        )
        // Example: launching A moves the count from 0 to 1 with inBackground false, so there is no
        // foreground call. Pressing home stops A, moving 1 to 0, which sets inBackground and calls
        // onAppBackground. Reopening finds 0 with inBackground true and calls onAppForeground.
        if (startedCount == 0) {
            Logger.debug("onActivityStarted", "应用前台 activity = $activity")
            if (inBackground) {
                onAppForeground(activity)
            }
        }
        inBackground = false
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.debug(
            "LocalActivityMgr",
            "$activity   onActivityStopped"
        )
        // Only the change to zero marks the app as backgrounded, and the activity being stopped is
        // the one passed along.
        startedCount--
        if (startedCount == 0) {
            inBackground = true
            onAppBackground(activity)
            Logger.debug(
                "LocalActivityMgr",
                "$activity   onActivityStopped 应用后台"
            )
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
