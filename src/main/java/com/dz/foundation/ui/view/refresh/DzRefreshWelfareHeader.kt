/*
 * Shows a pull-to-refresh header with a text label and a Lottie animation view, and updates the
 * label as the refresh layout moves through its states. The constructor inflates the layout and
 * looks up both views. onStateChanged sets the label while pulling and refreshing. onFinish sets a
 * completion label and keeps the header on screen briefly.
 */
package com.dz.foundation.ui.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dz.foundation.ui.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

class DzRefreshWelfareHeader : SimpleComponent, RefreshHeader {

    constructor(context: Context) : this(context, null)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.dzui_refresh_dz_header_welfare, this)
        // Both lateinit fields are assigned here, straight after inflation and before any refresh
        // callback can read them.
        loadingText = findViewById(R.id.tvLoading)
        lottieAnimationView = findViewById(R.id.lottieView)
    }

    lateinit var loadingText: TextView
    lateinit var lottieAnimationView: LottieAnimationView

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        loadingText.text = "加载完成"
        // The refresh layout treats 500 as a delay in milliseconds: it keeps the header, showing
        // the completion text, for half a second before closing it.
        return 500
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
        // Pulling and release-ready share one label and refreshing gets another. Every other state
        // leaves the text as it was.
        when(newState) {
            RefreshState.PullDownToRefresh,
            RefreshState.ReleaseToRefresh-> loadingText.text = "下拉刷新"
            RefreshState.Refreshing -> loadingText.text = "加载中..."
            else -> {}
        }
    }

}
