/*
 * Describes one status for StatusComponent to render: a state code plus an optional error,
 * message, button text, icon, top spacing, loading type and delay, icon size and action listener.
 * Setters return this for chaining. Getters fill in per-state defaults for text, message layout
 * and icon when a field is unset, so callers usually set only the state. StatusComponent reads the
 * action listener once and then clears it after binding.
 */
package com.dz.business.base.ui.component.status

import android.text.TextUtils
import com.dz.business.base.R
import com.dz.foundation.network.requester.RequestException

/**
 * 状态数据
 *
 * 由 [StatusLiveData] 设置，交给 [StatusComponent] 展示
 */
class StatusData {
    companion object {
        /**
         * 默认状态
         */
        const val HIDDEN = 0

        /**
         * 数据为空
         */
        const val EMPTY = 1

        /**
         * 加载失败
         */
        const val LOAD_FAIL = 2

        /**
         * 加载中状态
         */
        const val LOADING = 3

        /**
         * 隐藏状态组件
         */
        const val HIDE_HOLDER = 4

        /**
         * 状态消息使用 tvDes 展示（默认）
         */
        const val MESSAGE_ALIGN_CENTER = 1

        /**
         * 小图标尺寸
         */
        const val ICON_SIZE_TYPE_SMALL = 1

        /**
         * 大图标尺寸
         */
        const val ICON_SIZE_TYPE_LARGE = 2
    }

    /**
     * Starts as HIDDEN, which StatusComponent handles like any other non-loading state by showing
     * the message panel.
     */
    private var state = HIDDEN
    private var error: Throwable? = null
    private var message: String? = null
    private var actionText: String? = null
    private var topHeight = 0
    /**
     * 0 means unset and makes getIconRes fall back to getDefaultIconRes.
     */
    private var iconRes = 0
    /**
     * One of the LoadingComponent LOADING_TYPE_ constants; 0 is the common type.
     */
    private var loadingType = 0
    /**
     * Milliseconds; this matches LoadingComponent's own default delay.
     */
    private var loadingDelay: Long = 500
    private var actionListener: StatusComponent.ActionListener? = null

    /**
     * null means unset. getMessageLayout then returns MESSAGE_ALIGN_CENTER, so its result is never
     * actually null.
     */
    private var messageLayout: Int? = null
    /**
     * 0 matches neither size constant, so StatusComponent keeps the icon's current layout size.
     */
    private var iconSizeType = 0

    fun getDefaultMessageLayout(): Int {
        return MESSAGE_ALIGN_CENTER
    }

    fun getActionText(): String? {
        // Both null and empty fall back to the default, so an empty string cannot remove the
        // button in LOAD_FAIL. getMessage behaves differently.
        return if (TextUtils.isEmpty(actionText)) {
            getDefaultActionText()
        } else actionText
    }

    fun getMessage(): String {
        // Only null falls back. An explicit empty string is kept, and StatusComponent then hides
        // both message views.
        return message ?: getDefaultMessage()
    }

    fun getMessageLayout(): Int? {
        return messageLayout ?: getDefaultMessageLayout()
    }

    fun getError(): Throwable? {
        return error
    }

    fun getIconRes(): Int {
        return if (iconRes == 0) getDefaultIconRes() else iconRes
    }

    fun getLoadingType(): Int {
        return loadingType
    }

    fun getLoadingDelay(): Long {
        return loadingDelay
    }

    fun getTopHeight(): Int {
        return topHeight
    }

    fun getState(): Int {
        return state
    }

    /**
     * 默认的状态按钮文本
     */
    private fun getDefaultActionText(): String {
        // An empty default, as for HIDDEN and EMPTY, makes StatusComponent hide both buttons.
        return when (state) {
            LOAD_FAIL -> "刷新"
            HIDDEN, EMPTY -> ""
            else -> "去首页看看"
        }
    }

    /**
     * 默认的状态消息文本
     */
    private fun getDefaultMessage(): String {
        return when (state) {
            EMPTY -> "暂无数据"
            LOAD_FAIL -> "当前网络欠佳，点击重新尝试"
            else -> "出错了"
        }
    }

    /**
     * 根据 [state] 和 [error] 选择显示的 icon
     */
    private fun getDefaultIconRes(): Int {
        val error = error
        // LOAD_FAIL gets the network-error drawable; every other state gets the empty drawable.
        return when {
            state == LOAD_FAIL -> {
                if (error is RequestException) {
                    if (!error.isNetWorkError) R.drawable.bbase_ic_net_error else R.drawable.bbase_ic_net_error
                } else {
                    R.drawable.bbase_ic_net_error
                }
            }

            else -> R.drawable.bbase_ic_empty
        }
    }

    fun setLoadingType(loadingType: Int): StatusData {
        this.loadingType = loadingType
        return this
    }

    fun setLoadingDelay(loadingDelay: Long): StatusData {
        this.loadingDelay = loadingDelay
        return this
    }

    fun setActionText(actionText: String?): StatusData {
        this.actionText = actionText
        return this
    }

    fun setMessage(message: String?): StatusData {
        this.message = message
        return this
    }

    fun setMessageLayout(messageLayout: Int?): StatusData {
        this.messageLayout = messageLayout
        return this
    }

    fun setError(error: Throwable?): StatusData {
        this.error = error
        return this
    }

    fun setIconRes(iconRes: Int): StatusData {
        this.iconRes = iconRes
        return this
    }

    /**
     * topHeight is in dp and is converted by StatusComponent. Unlike the other setters, this one
     * returns nothing.
     */
    fun setTopHeight(topHeight: Int) {
        this.topHeight = topHeight
    }

    fun setState(state: Int): StatusData {
        this.state = state
        return this
    }

    fun setActionListener(actionListener: StatusComponent.ActionListener?): StatusData {
        this.actionListener = actionListener
        return this
    }

    fun setIconSizeType(iconSizeType: Int): StatusData {
        this.iconSizeType = iconSizeType
        return this
    }

    fun getIconSizeType(): Int {
        return iconSizeType
    }

    fun getActionListener(): StatusComponent.ActionListener? {
        return actionListener
    }

    /**
     * Called by StatusComponent.bindData right after the listener has been passed on.
     */
    fun clearActionListener() {
        actionListener = null
    }


}
