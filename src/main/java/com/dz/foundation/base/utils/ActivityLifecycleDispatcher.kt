/*
 * Keeps lifecycle listeners grouped by string tag in one process-wide map and fans out attach,
 * resume and detach calls to them. Callers register with addListener, and the code that observes
 * activities calls the notify methods. Those methods walk tags in the order each tag was first
 * added, then each tag's listeners in registration order.
 */
package com.dz.foundation.base.utils

import android.app.Activity

/**
 * 描述 Activity 声明周期分发
 */
object ActivityLifecycleDispatcher {


    // 存储监听器容器
    private val listenerMap = linkedMapOf<String, MutableList<ActivityLifecycleListener>>()

    interface ActivityLifecycleListener {
        fun onAttach(activity: Activity)
        fun onResume(activity: Activity)
        fun onDetach(activity: Activity)
    }


    /**
     * A listener already under this tag is ignored, but the same listener added under two tags is
     * kept twice and receives every event twice.
     */
    fun addListener(tag: String, listener: ActivityLifecycleListener) {
        val listeners = listenerMap.getOrPut(tag) { mutableListOf() }
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }


    // 分发事件
    fun notifyAttach(activeActivity: Activity) {
        listenerMap.values.forEach { activityLifecycleListeners ->
            activityLifecycleListeners.forEach {activityLifecycleListener ->
                activityLifecycleListener.onAttach(activeActivity)
            }
        }
    }

    fun notifyResume(activity: Activity) {
        listenerMap.values.forEach { activityLifecycleListeners ->
            activityLifecycleListeners.forEach {activityLifecycleListener ->
                activityLifecycleListener.onResume(activity)
            }
        }
    }

    fun notifyDetach(activity: Activity) {
        listenerMap.values.forEach { activityLifecycleListeners ->
            activityLifecycleListeners.forEach {activityLifecycleListener ->
                activityLifecycleListener.onDetach(activity)
            }
        }
    }



    /**
     * The listener is removed from every tag that holds it, and the now-empty tag lists stay in
     * the map.
     */
    fun removeListener(listener: ActivityLifecycleListener) {
        listenerMap.forEach { (k, v) ->
            if (v.contains(listener)) {
                listenerMap[k]?.remove(listener)
            }
        }
    }

    /**
     * The list is emptied but its tag keeps its place, so a later addListener with this tag reuses
     * the same position in the dispatch order.
     */
    fun clearListeners(tag: String) {
        listenerMap[tag]?.clear()
    }

}
