/*
 * Footer view for the list that maps a LoadEndData status to which of its loading and no-more rows
 * are visible. bindData copies the status into footerStatus, whose setter updates the views. A tap
 * while in the failed state calls the host's onRetry.
 */
package com.dz.business.base.ui.refresh

import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.base.databinding.BbaseRvEndFooterBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class ListLoadEndComp @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    UIConstraintComponent<BbaseRvEndFooterBinding, LoadEndData>(context, attrs, defStyleAttr), ActionListenerHost<ListLoadEndComp.ActionListener> {
    companion object {
        /**
         * 正在加载状态
         */
        const val STATE_LOADING = 0

        /**
         * 加载失败
         */
        const val STATE_FAILED = 1

        /**
         * 加载无更多数据
         */
        const val STATE_NO_MORE = 2

        /**
         * 不显示
         */
        const val STATE_GONE = 3
    }


    // The setter does not run for this initial value, so the views keep their layout defaults
    // until the first bind or getServerCid.
    private var footerStatus = STATE_NO_MORE
        set(value) {
            field = value
            // Loading and failed share the llLoading row: loading shows the animation, and failed
            // hides it and shows the retry text.
            when (footerStatus) {
                STATE_LOADING -> {
                    mViewBinding.llNoMore.visibility = View.GONE
                    mViewBinding.llLoading.visibility = View.VISIBLE
                    mViewBinding.lottieView.visibility = View.VISIBLE
                    mViewBinding.tvLoading.text = "加载中..."
                }

                STATE_NO_MORE -> {
                    mViewBinding.llNoMore.visibility = View.VISIBLE
                    mViewBinding.llLoading.visibility = View.GONE
                }

                STATE_FAILED -> {
                    mViewBinding.llNoMore.visibility = View.GONE
                    mViewBinding.llLoading.visibility = View.VISIBLE
                    mViewBinding.lottieView.visibility = View.GONE
                    mViewBinding.tvLoading.text = "加载失败，点击重试"
                }

                STATE_GONE -> {
                    mViewBinding.llNoMore.visibility = View.GONE
                    mViewBinding.llLoading.visibility = View.GONE
                }
            }
        }

    override fun bindData(data: LoadEndData?) {
        super.bindData(data)
        // Null data leaves the current status and views unchanged.
        data?.let {
            footerStatus = it.status
        }
    }

    interface ActionListener : app.action.ActionListener {
        fun onRetry()
    }


    override var mActionListener: ActionListener? = null

    override fun getServerCid() {
        // Goes through the setter, so the views switch to the loading row and animation.
        footerStatus = STATE_LOADING
    }

    override fun initListener() {
        setClickListener(this) {
            // The click handler covers the whole component; taps in any state other than failed
            // are ignored.
            if (footerStatus == STATE_FAILED) {
                mActionListener?.onRetry()
            }
        }
    }

    override fun initListeners() {
        // do nothing
    }
}
