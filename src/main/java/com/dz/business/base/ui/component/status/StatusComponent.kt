/*
 * Overlays empty, failure and loading states on a screen's content root. bindData takes a
 * StatusData, and setViewData branches on its state: HIDE_HOLDER detaches the component, LOADING
 * shows only the loading child, and every other state shows an icon, message and action button
 * built from the data and its defaults. When created with a container, the component adds itself
 * to it on show and removes itself on hide. attachWhenLaidOut makes it wait until a target view is
 * laid out and then start below that view's bottom, using hidePending to defer attachment until
 * the offset is known. Action clicks go to mActionListener first; otherwise a failed request is
 * retried.
 */
package com.dz.business.base.ui.component.status

import app.action.ActionListenerHost
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.dz.business.base.databinding.BbaseStatusCompBinding
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.BaseFragment
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.network.requester.RequestException
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.drawable.DensityUtils

/**
 * 状态控制组件，根据 [StatusData] 展示加载中、为空、加载失败等状态
 */
class StatusComponent : UIConstraintComponent<BbaseStatusCompBinding, StatusData>,
    ActionListenerHost<StatusComponent.ActionListener> {
    companion object {
        /**
         * 通过 Activity 获取一个 StatusComponent
         */
        fun createForActivity(baseActivity: BaseActivity<*, *>): StatusComponent {
            return StatusComponent(baseActivity.getContentRoot())
        }

        /**
         * 通过 Fragment 获取一个 StatusComponent
         */
        fun createForFragment(baseFragment: BaseFragment<*, *>): StatusComponent {
            return StatusComponent(baseFragment.contentRoot)
        }

        /** The screens call both forms create. */
        fun create(baseActivity: BaseActivity<*, *>) = createForActivity(baseActivity)

        fun create(baseFragment: BaseFragment<*, *>) = createForFragment(baseFragment)
    }

    /**
     * Content root the component attaches itself to. It is null when the component is built
     * through the XML constructors, and then showing and hiding only toggle visibility.
     */
    private var container: FrameLayout? = null
    override var mActionListener: ActionListener? = null
    var mContentActionListener: ContentActionListener? = null
    var mOnVisibleListener: VisibleListener? = null
    /**
     * Set by attachWhenLaidOut. Once true, attachment waits for a positive contentTopOffset.
     */
    private var pendingLayout: Boolean = false
    /**
     * Top margin in pixels applied in attachTo. It stays 0 until measureOffset runs.
     */
    private var contentTopOffset = 0
    /**
     * True when showContent asked to attach before the offset was measured. The layout listener in
     * waitForLayout consumes it, and hideContent clears it so that a hide cancels the deferred
     * attach.
     */
    private var hidePending = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(contentView: FrameLayout) : super(contentView.context) {
        container = contentView
    }

    /**
     * 等待目标 View 布局完成后，以其底部作为状态组件的顶部位置
     */
    fun attachWhenLaidOut(targetView: View): StatusComponent {
        // The flag is set before waiting, so a showContent that runs before layout completes is
        // deferred instead of attaching at offset 0.
        pendingLayout = true
        waitForLayout(targetView)
        return this
    }

    fun setContentBackground(@DrawableRes resId: Int): StatusComponent {
        mViewBinding.clContent.setBackgroundResource(resId)
        return this
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListener() {
        setClickListener(mViewBinding.btnAction) { handleAction() }
        setClickListener(mViewBinding.btnActionSmall) { handleAction() } // 小图标时的样式适配
        setClickListener(mViewBinding.clContent) {
            if (mContentActionListener != null) {
                mContentActionListener?.onContentClick()
            }
        }
        setClickListener(this) { } // 防止穿透点击
    }

    override fun bindData(data: StatusData?) {
        super.bindData(data)
        if (data != null) {
            setViewData(data)
            // The listener is handed on once and then cleared from the data. A StatusData object
            // reused for a later bind therefore carries no listener unless it is set again.
            data.setActionListener(data.getActionListener())
            data.clearActionListener()
        }
    }

    private fun handleAction() {
        // A registered listener takes priority and suppresses the automatic retry below.
        val actionListener = mActionListener
        if (actionListener != null) {
            actionListener.onActionClick()
            return
        }
        // With nothing bound yet there is nothing to retry.
        val statusData = mData ?: return
        if (statusData.getState() == StatusData.LOAD_FAIL) {
            val error = statusData.getError()
            if (error is RequestException) {
                // 未设置操作回调时，重新发起失败的请求
                error.dataRequest.doRequest()
            }
        }
    }

    /**
     * 将状态组件挂载到容器中，顶部留出偏移
     */
    fun attachTo(contentView: FrameLayout) {
        // Removing first lets repeated calls re-add the view with a refreshed topMargin, instead
        // of adding a view that already has this parent.
        contentView.removeView(this)
        contentView.addView(this, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            topMargin = contentTopOffset
        })
    }

    /**
     * 目标 View 尚未完成布局时，等待布局完成后再计算偏移
     */
    fun waitForLayout(observerView: View) {
        val viewHeight = observerView.height
        // When the view is already laid out, the offset is measured now and no listener is added.
        // hidePending is left untouched on this path.
        if (viewHeight > 0) {
            measureOffset(observerView)
            return
        }

        observerView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    measureOffset(observerView)
                    // The listener is removed after its first callback, so the offset is measured
                    // once rather than on every later layout pass.
                    observerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // 之前因偏移未测量而未挂载的，此时再显示
                    if (hidePending) {
                        hidePending = false
                        showContent()
                    }
                }
            })
    }

    /**
     * 计算目标 View 底部相对其父容器顶部的偏移
     */
    private fun measureOffset(observerView: View) {
        val anchorLocation = intArrayOf(0, 0)
        val parentLocation = intArrayOf(0, 0)
        observerView.getLocationInWindow(anchorLocation)
        (observerView.parent as View).getLocationInWindow(parentLocation)
        // Window coordinates give both positions the same origin. Example: a target at window y
        // 200 with height 100 and a parent at y 50 gives 100 + 200 - 50 = 250 px, so the status
        // view starts at the target's bottom edge.
        contentTopOffset = observerView.height + anchorLocation[1] - parentLocation[1]
    }

    /**
     * 设置状态数据，按状态刷新UI
     */
    private fun setViewData(data: StatusData) {
        when {
            data.getState() == StatusData.HIDE_HOLDER -> {
                hideContent()
            }

            data.getState() == StatusData.LOADING -> {
                showContent()
                // During a delayed reveal the loading child already reports visible, so repeated
                // LOADING binds neither restart the delay nor switch the type.
                if (!mViewBinding.compLoading.isShowing()) {
                    val type = data.getLoadingType()
                    mViewBinding.compLoading.showLoading(
                        type = type,
                        delay = data.getLoadingDelay(),
                    )
                }
                // The message panel is hidden so that only the loading child shows.
                mViewBinding.clContent.visibility = GONE
                mOnVisibleListener?.onVisibilityChanged(false)
                // 配置透明度为 1
                mViewBinding.compLoading.alpha = 1f
            }

            else -> {
                showContent()
                mViewBinding.compLoading.hideLoading()
                mViewBinding.clContent.visibility = VISIBLE
                mOnVisibleListener?.onVisibilityChanged(true)

                // 配置相关数据
                val topHeight = data.getTopHeight()
                val iconRes = data.getIconRes()
                val btnText = data.getActionText()
                setActionListener(data.getActionListener())
                val message = data.getMessage()
                val messageLayout = data.getMessageLayout()

                // 顶部距离
                if (0 != topHeight) {
                    val layoutParams = mViewBinding.viewTop.layoutParams
                    layoutParams.height = DensityUtils.dpToPxInt(getContext(), topHeight)
                    mViewBinding.viewTop.layoutParams = layoutParams
                }

                // 图标
                mViewBinding.ivStatusIcon.setImageResource(iconRes)
                // The small and large types force 86 dp or 120 dp squares. Any other value keeps
                // the current size, which may come from an earlier bind.
                if (data.getIconSizeType() == StatusData.ICON_SIZE_TYPE_SMALL) {
                    val params = mViewBinding.ivStatusIcon.layoutParams
                    params.width = DensityUtils.dpToPxInt(context, 86)
                    params.height = DensityUtils.dpToPxInt(context, 86)
                    mViewBinding.ivStatusIcon.layoutParams = params
                } else if (data.getIconSizeType() == StatusData.ICON_SIZE_TYPE_LARGE) {
                    val params = mViewBinding.ivStatusIcon.layoutParams
                    params.width = DensityUtils.dpToPxInt(context, 120)
                    params.height = DensityUtils.dpToPxInt(context, 120)
                    mViewBinding.ivStatusIcon.layoutParams = params
                }
                // The icon is set on every bind, to half opacity in dark mode and full opacity
                // otherwise, so a mode change takes effect on the next bind.
                if (DeviceUtils2.isDarkMode(context)) {
                    mViewBinding.ivStatusIcon.alpha = 0.5f
                } else {
                    mViewBinding.ivStatusIcon.alpha = 1f
                }

                // 按钮
                if (!TextUtils.isEmpty(btnText)) {
                    // 小尺寸类型按钮样式适配
                    if (data.getIconSizeType() == StatusData.ICON_SIZE_TYPE_SMALL) {
                        // Whenever there is text, exactly one of the two buttons is visible, and
                        // both route clicks to handleAction.
                        mViewBinding.btnAction.visibility = GONE
                        mViewBinding.btnActionSmall.visibility = VISIBLE
                        mViewBinding.btnActionSmall.text = btnText
                    } else {
                        mViewBinding.btnActionSmall.visibility = GONE
                        mViewBinding.btnAction.visibility = VISIBLE
                        mViewBinding.btnAction.text = btnText
                    }
                } else {
                    mViewBinding.btnAction.visibility = GONE
                    mViewBinding.btnActionSmall.visibility = GONE
                }

                // 文案
                if (!TextUtils.isEmpty(message)) {
                    // The center layout uses tvDes. Any other value shows tvDes1 and makes tvDes
                    // INVISIBLE rather than GONE, so tvDes still reserves its space. An unset
                    // layout arrives here as MESSAGE_ALIGN_CENTER.
                    if (messageLayout == StatusData.MESSAGE_ALIGN_CENTER) {
                        mViewBinding.tvDes1.visibility = GONE
                        mViewBinding.tvDes.visibility = VISIBLE
                        mViewBinding.tvDes.text = message
                    } else {
                        mViewBinding.tvDes.visibility = INVISIBLE
                        mViewBinding.tvDes1.visibility = VISIBLE
                        mViewBinding.tvDes1.text = message
                    }
                } else {
                    // The message is empty only when it was set explicitly to an empty string,
                    // because null falls back to a default message.
                    mViewBinding.tvDes.visibility = GONE
                    mViewBinding.tvDes1.visibility = GONE
                }
            }
        }
    }

    private fun showContent() {
        // Visibility is set before attaching, so a deferred attach from the layout listener finds
        // the view already visible.
        visibility = VISIBLE
        container?.let {
            // Without attachWhenLaidOut, the view attaches immediately with whatever offset
            // exists, normally 0.
            if (pendingLayout) {
                // 偏移量测量完成后才能挂载
                if (contentTopOffset > 0) {
                    attachTo(it)
                } else {
                    // 记录待挂载，等待布局完成
                    hidePending = true
                }
            } else {
                attachTo(it)
            }
        }
    }

    fun hideContent() {
        // 重置一下
        hidePending = false
        // Returning early on a view that is already gone avoids duplicate false notifications to
        // mOnVisibleListener and skips removeView.
        if (visibility == GONE) {
            return
        }
        visibility = GONE
        mViewBinding.compLoading.hideLoading()
        mOnVisibleListener?.onVisibilityChanged(false)
        container?.removeView(this)
    }

    /**
     * Callback for both action buttons. When it is set, it replaces the retry of a failed request.
     */
    fun interface ActionListener : app.action.ActionListener {
        fun onActionClick()
    }

    /**
     * Invoked on taps on clContent, which is visible only in non-loading states.
     */
    interface ContentActionListener {
        fun onContentClick()
    }

    /**
     * Receives true when the message panel is shown, and false when loading starts or the
     * component hides.
     */
    interface VisibleListener {
        fun onVisibilityChanged(visible: Boolean)
    }
}
