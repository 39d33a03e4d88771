/*
 * Sends a pageClick analytics event for a tapped View. register hands a shared listener to
 * ClickEventHandler, and each click goes through onViewClick to a TaskManager task that runs
 * trackClick. trackClick takes each field first from the View's explicit track params, then from
 * the nearest ancestor's container tags, and last from the View itself. lastClickTime and
 * lastButtonFunction are shared state: setLastButtonFunction records a label just before a click,
 * and trackClick uses it only within 500 ms and then clears it.
 */
package com.dz.business.track.utis

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Button
import android.widget.TextView
import com.dz.business.track.R
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.tracker.SensorTracker
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ServerClock
import com.dz.platform.common.base.bean.UIContainerProps
import click.ClickEventHandler
import track.impl.applyTrackParams

/**
 * 通用控件点击处理
 */
object ElementClickUtils {
    /**
     * Server-clock time of the last setLastButtonFunction call. It is null until the first call
     * and then counts as 0, so the 500 ms window has long passed.
     */
    private var lastClickTime: Long? = null
    /**
     * Label stored by setLastButtonFunction. getRecentButtonFunction reads it and trackClick
     * clears it after using it.
     */
    private var lastButtonFunction: String? = null
    /**
     * One listener instance that forwards every click ClickEventHandler reports to onViewClick.
     */
    private val clickListener = View.OnClickListener { onViewClick(it) }

    fun onViewClick(view: View) {
        // 使用任务线程处理上报
        TaskManager.launch {
            trackClick(view)
        }
    }

    /**
     * Builds and sends one pageClick event. Any Throwable is caught and printed, so a tracking
     * failure never reaches the click path.
     */
    fun trackClick(view: View) {
        try {
            // 1. 应用埋点参数
            val trackProperties = view.applyTrackParams()
            // 2. 获取页面名称
            getPageName(view)
            // 3. 获取容器标识
            val containerTag = getContainerTag(view)
            // 4. 获取容器属性
            val containerProps = getContainerProps(view)

            // 6. 确定页面类型（优先使用trackProperties，然后使用containerProps，最后使用containerTag）
            val pType = trackProperties.pType ?: containerProps?.routeAction ?: containerTag

            // 7. 获取标题
            val title = trackProperties.title ?: getContainerTitle(view)
            // 8. 获取排行类型
            val rankType = trackProperties.rankType
            // 9. 获取元素ID
            val elementId = trackProperties.elementId ?: getElementId(view)
            // 10. 获取元素内容
            val elementContent = trackProperties.elementContent ?: getElementContent(view)
            // 11. 获取最近按钮功能
            val recentButtonFunction = trackProperties.buttonFunction ?: getRecentButtonFunction().also {
                // This runs only when the params carry no buttonFunction. It clears the label and
                // resets lastClickTime to now, even if nothing was stored, so a recorded label is
                // used by at most one click.
                setLastButtonFunction(null)
            }
            // 12. 获取书籍ID
            val bookId = trackProperties.bookId ?: containerProps?.bookId
            // 13. 获取书籍名称
            val bookName = trackProperties.bookName ?: containerProps?.bookName
            // 14. 获取频道ID
            val channelId = trackProperties.channelId ?: containerProps?.channelId
            // 15. 获取频道名称
            val channelName = trackProperties.channelName ?: containerProps?.channelName
            // 16. 获取栏目ID
            val columnId = trackProperties.columnId ?: containerProps?.columnId
            // 17. 获取栏目名称
            val columnName = trackProperties.columnName ?: containerProps?.columnName
            val logTag = "logClickInterceptor"
            Logger.d(logTag, "view:content:$elementContent")
            Logger.d(logTag, "view:viewContainerId:$containerTag")
            Logger.d(logTag, "view:elementId:$elementId")
            // pType is never null, because getContainerTag returns an empty string when no tag is
            // found. Title, element and book, channel and column fields can still be null.
            DzTrackEvents.get()
                .pageClick()
                .setPType(pType)
                .setTitle(title)
                .setElementId(elementId)
                .setElementContent(elementContent)
                .setChannelId(channelId)
                .setChannelName(channelName)
                .setColumnId(columnId)
                .setColumnName(columnName)
                .setButtonFunction(recentButtonFunction)
                .setBookId(bookId)
                .setBookName(bookName)
                .setRankType(rankType)
                .track()
            // With ignoreAutoTrack set, SensorTracker also receives the full property map, on top
            // of the pageClick event above.
            if (trackProperties.ignoreAutoTrack) {
                // 18. 上报全量事件属性参数
                SensorTracker.trackViewProperties(view, trackProperties.toMap())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 通过View回溯到Activity
     * @param context View的上下文
     * @return 找到的Activity，若找不到则返回null
     */
    fun findActivity(context: Context?): Activity? {
        // A null context returns null at once; otherwise the variable is reassigned as wrappers
        // are peeled off.
        var currentContext: Context? = context ?: return null

        // 简单情况：上下文已经是Activity
        if (currentContext is Activity) {
            return currentContext
        }

        // Application或Service没有直接关联的Activity
        if (currentContext is Application || currentContext is Service) {
            return null
        }

        // 回溯ContextWrapper链
        while (currentContext is ContextWrapper) {
            // Each pass unwraps one ContextWrapper layer. The loop ends on an Activity or at the
            // first base context that is not a wrapper.
            currentContext = currentContext.baseContext
            if (currentContext is Activity) {
                return currentContext
            }
        }
        return null
    }

    /**
     * 获取页面名称
     * 通过查找View所在的Activity来获取页面名称
     * @param view 目标View
     * @return 页面名称
     */
    fun getPageName(view: View): String {
        val activity = findActivity(view.context)
        // Fully qualified class name, e.g. com.example.MainActivity, or an empty string when no
        // Activity is in the context chain.
        return activity?.javaClass?.name ?: ""
    }

    /**
     * 获取最近按钮功能
     * 500ms内优先使用记录点击事件
     * @return 按钮功能描述
     */
    fun getRecentButtonFunction(): String? {
        // Example: if a label was set at t=1000 and now is 1400, diff is 400 and the label is
        // returned. At 1500, diff is 500 and null is returned.
        val now = ServerClock.currentTimeMillis()
        val diff = now - (lastClickTime ?: 0L)
        return if (diff < 500) {
            lastButtonFunction
        } else {
            null
        }
    }

    /**
     * 获取元素ID
     * 优先通过资源ID获取，其次使用View类名
     * @param view 目标View
     * @return 元素ID
     */
    fun getElementId(view: View): String {
        // 首先尝试从ID获取
        val elementId = if (view.id > 0) {
            // Only positive ids are looked up, since View.NO_ID is -1. R.id.btn_ok gives "btn_ok",
            // and ids with no resource entry throw and become empty.
            try {
                view.context.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }

        // 若ID为空，则尝试从View类型推断（备用方案）
        return if (TextUtils.isEmpty(elementId)) {
            // Fallback: an unnamed AppCompatTextView reports "AppCompatTextView".
            view.javaClass.simpleName
        } else {
            elementId
        }
    }

    /**
     * 从View树中获取容器属性
     * 向上查找tag为UIContainerProps的View
     * @param view 起始位置的View
     * @return 容器属性
     */
    fun getContainerProps(view: View): UIContainerProps? {
        // 先从当前View的tag中查找
        val directTag = view.getTag(R.id.common_container_props)
        // The nearest View, starting with this one, whose common_container_props tag is a
        // UIContainerProps wins. A tag of any other type is skipped and the walk goes on upward.
        if (directTag != null && directTag is UIContainerProps) {
            return directTag
        }

        // 向上递归查找父View
        var parent: ViewParent? = view.parent
        while (parent != null) {
            // Parents that are not Views carry no tags and are skipped. The walk stops when parent
            // returns null.
            if (parent is View) {
                val parentTag = parent.getTag(R.id.common_container_props)
                if (parentTag != null && parentTag is UIContainerProps) {
                    return parentTag
                }
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * 递归查找View树中tag为"common_container_tag"的父容器标识
     * 从当前View开始向上查找，直到找到第一个tag为"common_container_tag"的View
     *
     * @param view 起始位置的View
     * @return 找到的容器标识(tag值)，若未找到则返回空字符串
     */
    fun getContainerTag(view: View): String {
        // 先从当前View的tag中查找
        val directTag = view.getTag(R.id.common_container_tag)
        // Unlike getContainerProps, any non-null tag counts and is turned into text with toString.
        if (directTag != null) {
            return directTag.toString()
        }

        // 向上递归查找父View
        var parent: ViewParent? = view.parent
        while (parent != null) {
            if (parent is View) {
                val parentTag = parent.getTag(R.id.common_container_tag)
                if (parentTag != null) {
                    return parentTag.toString()
                }
            }
            parent = parent.parent
        }

        return ""
    }

    /**
     * 递归查找View树中tag为"common_container_title"的父容器标题
     * 从当前View开始向上查找，直到找到第一个tag为"common_container_title"的View
     *
     * @param view 起始位置的View
     * @return 找到的容器标题(tag值)，若未找到则返回null
     */
    fun getContainerTitle(view: View): String? {
        // 先从当前View的tag中查找
        val directTag = view.getTag(R.id.common_container_title)
        // Same upward walk as getContainerTag, but with null instead of an empty string when
        // nothing is found.
        if (directTag != null) {
            return directTag.toString()
        }

        // 向上递归查找父View
        var parent: ViewParent? = view.parent
        while (parent != null) {
            if (parent is View) {
                val parentTag = parent.getTag(R.id.common_container_title)
                if (parentTag != null) {
                    return parentTag.toString()
                }
            }
            parent = parent.parent
        }

        return null
    }

    /**
     * Gives the visible text for the event, capped at 20 characters. A TextView with text returns
     * its text directly.
     */
    fun getElementContent(v: View): String {
        if (v is TextView && !TextUtils.isEmpty(v.text)) {
            val text = v.text.toString()
            return if (text.length > 20) {
                text.substring(0, 20)
            } else {
                text
            }
        }
        if (v is Button && !TextUtils.isEmpty(v.text)) {
            val text = v.text.toString()
            return if (text.length > 20) {
                text.substring(0, 20)
            } else {
                text
            }
        }
        if (v is ViewGroup) {
            val childCount = v.childCount
            val sb = StringBuilder()
            for (i in 0 until childCount) {
                val childAt = v.getChildAt(i)
                // A ViewGroup walks its whole subtree depth-first and joins non-empty child
                // results with "_". Children "Buy" and "Now" give "Buy_Now", and the joined string
                // is cut at 20.
                val childText = getElementContent(childAt)
                if (!TextUtils.isEmpty(childText)) {
                    if (sb.isNotEmpty()) {
                        sb.append("_")
                    }
                    sb.append(childText)
                }
            }
            val text = sb.toString()
            return if (text.length > 20) {
                text.substring(0, 20)
            } else {
                text
            }
        }
        return ""
    }

    /**
     * 注册自动埋点监听
     */
    fun register() {
        // Automatic click tracking starts only after this call. Each call passes the same
        // clickListener instance.
        ClickEventHandler.addClickListener(clickListener)
    }

    /**
     * 设置最近按钮功能
     * @param buttonFunction 按钮功能描述
     */
    fun setLastButtonFunction(buttonFunction: String?) {
        // The timestamp is stored with the label so getRecentButtonFunction can expire it after
        // 500 ms. Call this just before the click reaches trackClick.
        lastClickTime = ServerClock.currentTimeMillis()
        lastButtonFunction = buttonFunction
    }
}
