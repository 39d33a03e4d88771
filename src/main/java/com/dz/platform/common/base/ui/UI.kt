/*
 * Contract shared by activities, fragments and view components. It keeps a per-instance lazy field
 * map, resolves the lifecycle owner and host page id, and binds clicks through one cached
 * ClickEventHandler. bindUiLifecycle runs the lifecycle hooks in a fixed order. Implementers must
 * provide mLazyFiledMap, and releaseUi unregisters event-bus subscribers tagged with uiId.
 */
package com.dz.platform.common.base.ui

import android.app.Activity
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import click.ClickEventHandler
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.UiTagged
import com.dz.platform.common.base.ui.component.UIComponent
import eventbus.EventBusManager
import viewutils.ActivityUtils

interface UI : UiTagged {

    val mLazyFiledMap: MutableMap<String, Any>

    val clickEventHandler: ClickEventHandler
        get() {
            // Cached under "mClickEventHandler", so every click binding of one UI shares a single
            // handler.
            return getLazyFiledOrPut("mClickEventHandler") {
                ClickEventHandler.create()
            }
        }

    fun getUILifecycleOwner(): LifecycleOwner? {
        if (this is ComponentActivity) return this
        if (this is Fragment) return this
        // A component is treated as a View: it uses its container fragment and falls back to the
        // activity found from that view.
        if (this is UIComponent<*, *>) return getContainerFragment() ?: getHostActivity(this as View)
        return null
    }

    val activityPageId: String
        get() {
            // Fragments and views report their host activity's id instead, or "" when detached,
            // when no activity is found or when the manager has no id.
            if (this is Activity) return uiId
            val hostActivity = when (this) {
                is Fragment -> {
                    activity ?: return ""
                }

                is View -> {
                    ActivityUtils.findActivity(this) ?: return ""
                }

                else -> return ""
            }
            return ActivityStackManager.getActivityId(hostActivity) ?: ""
        }

    /**
     * Returns the value cached under [key], creating and caching it on first access.
     */
    fun <T> getLazyFiledOrPut(key: String, initializer: () -> T): T {
        // A stored value is returned as is; otherwise the initializer runs once and its result is
        // kept for later calls.
        return mLazyFiledMap[key] as? T ?: let {
            initializer().also { mLazyFiledMap.put(key, it as Any) }
        }
    }

    fun getHostActivity(view: View): FragmentActivity? {
        return ActivityUtils.findActivity(view) as? FragmentActivity
    }

    fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {}

    /** Other names under which screens and components observe once their lifecycle is bound. */
    fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {}

    fun subscribeObserver(lifecycleOwner: LifecycleOwner) {}

    fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {}

    fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {}

    /** The clicked view is handed to clickAction, never null. */
    fun <T : View> setClickListener(receiver: T, interval: Long, clickAction: (View) -> Unit) {
        clickEventHandler.bindClick(interval, receiver) { clickAction(it ?: receiver) }
    }

    fun <T : View> setClickListener(receiver: T, clickAction: (View) -> Unit) {
        registerClickAction(receiver, clickAction)
    }

    fun bindClickListener(view: View, clickAction: (View?) -> Unit) {
        // Uses an interval of -1, unlike the setClickListener overload where the caller picks the
        // interval.
        clickEventHandler.bindClick(-1, view, clickAction)
    }

    /** The screens also bind a click as registerClickAction(view) { } and view.onClick { }. */
    fun <T : View> registerClickAction(receiver: T, clickAction: (View) -> Unit) =
        bindClickListener(receiver) { clickAction(it ?: receiver) }

    fun <T : View> T.onClick(clickAction: (View) -> Unit) = registerClickAction(this, clickAction)

    fun bindUiLifecycle() {
        // Without a lifecycle owner none of the hooks run.
        val lifecycleOwner = getUILifecycleOwner() ?: return
        bindLifecycleOwner(lifecycleOwner)
        onUiLifecycleBound(lifecycleOwner)
        subscribeObserver(lifecycleOwner)
        // This hook and the next two all receive uiId as the lifecycle tag.
        onUiLifecycleChanged(lifecycleOwner, uiId)
        bindLifecycle(lifecycleOwner, uiId)
        subscribeEvent(lifecycleOwner, uiId)
    }

    fun bindLifecycleOwner(lifecycleOwner: LifecycleOwner) {}

    fun cancelUiRequests(tag: String) {
        EventBusManager.unregisterByTag(tag)
    }

    fun releaseUi() {
        // Only event-bus subscribers tagged with uiId are released; no network request is
        // cancelled here.
        cancelUiRequests(uiId)
    }

    /** The shelf's screens and components bind a click as doAction(view) { } too. */
    fun <T : View> doAction(receiver: T, clickAction: (View) -> Unit) = registerClickAction(receiver, clickAction)
}
