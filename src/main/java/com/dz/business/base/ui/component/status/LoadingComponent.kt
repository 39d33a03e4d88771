/*
 * Shows and hides one of three loading animations inside a single container view. showLoading
 * makes the container visible at once and hides all three animation groups. It then reveals the
 * chosen group, either immediately for the reader type or after a delay scheduled through
 * TaskManager for the common and reader-toast types, and keeps that delayed task in pendingTask.
 * hideLoading cancels that task and hides the container, so a delayed reveal cannot appear after a
 * hide. isShowing reports the container's visibility, which is already true while the delay is
 * still running.
 */
package com.dz.business.base.ui.component.status

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.IntRange
import com.dz.business.base.databinding.BbaseLoadingCompBinding
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 加载组件，支持以下3种 Loading 样式：
 *
 * 1、通用 Loading；
 * 2、阅读器 Loading；
 * 3、阅读器 Toast Loading；
 *
 */
class LoadingComponent : UIConstraintComponent<BbaseLoadingCompBinding, String?> {
    companion object {
        /**
         * 通用的 Loading 类型
         */
        const val LOADING_TYPE_COMMON = 0

        /**
         * 阅读器的 Loading 类型
         */
        const val LOADING_TYPE_READER = 1

        /**
         * 阅读器 Toast 的 Loading 类型
         */
        const val LOADING_TYPE_READER_TOAST = 2
    }

    /**
     * Handle of the most recent delayed reveal, kept so hideLoading can cancel it before it fires.
     */
    private var pendingTask: TaskHandle? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    /**
     * （隐藏 -> 加载状态）显示 LOADING
     *
     * @param type  LOADING 的样式，可参考 [LoadingComponent.LOADING_TYPE_COMMON]、[LoadingComponent.LOADING_TYPE_READER] 和 [LoadingComponent.LOADING_TYPE_READER_TOAST]
     * @param delay LOADING 展示的延迟时间，单位：ms，默认延迟 500
     */
    fun showLoading(
        @IntRange(from = 0, to = 2)
        type: Int = LOADING_TYPE_COMMON,

        @IntRange(from = 0, to = Long.MAX_VALUE)
        delay: Long = 500,
    ) {
        // The container is shown before the delay, so isShowing() turns true straight away.
        // StatusComponent relies on that to avoid restarting the delay when LOADING is bound
        // again.
        visibility = VISIBLE
        when (type) {
            LOADING_TYPE_COMMON -> {
                // Clears any group left visible by an earlier call, because hideLoading only hides
                // the container and leaves the inner groups as they were.
                hideAllViews()
                pendingTask = TaskManager.delayTask(delay) {
                    mViewBinding.loadingCommon.visibility = VISIBLE
                    mViewBinding.lvCommon.playAnimation()
                }
            }

            LOADING_TYPE_READER -> {
                hideAllViews()
                mViewBinding.loadingReader.visibility = VISIBLE
                mViewBinding.lvReader.playAnimation()
            }

            LOADING_TYPE_READER_TOAST -> {
                hideAllViews()
                pendingTask = TaskManager.delayTask(delay) {
                    mViewBinding.loadingReaderToast.visibility = VISIBLE
                    mViewBinding.lvReaderToast.playAnimation()
                }
            }
        }
    }

    /**
     * （LOADING 状态 -> 隐藏）隐藏 LOADING
     */
    fun hideLoading() {
        // Cancelling first matters with the default 500 ms delay: a hide at 200 ms stops the
        // animation from ever appearing.
        pendingTask?.cancel()
        visibility = GONE
    }

    fun hideAllViews() {
        mViewBinding.loadingCommon.visibility = GONE
        mViewBinding.loadingReader.visibility = GONE
        mViewBinding.loadingReaderToast.visibility = GONE
    }

    fun isShowing(): Boolean {
        return visibility == VISIBLE
    }

    fun setCommonLottieFile(fileName: String) {
        // An empty name keeps the animation that is already set.
        if (fileName.isEmpty()) return
        mViewBinding.lvCommon.setAnimation(fileName)
    }
}
