/*
 * Shows a template feed ad in a video layout. setData2 takes a TemplateFeedAd, moves its ad view
 * into videoContainer, fills the title, app name and action label, then calls the ad's bindView.
 * For type 1 ads, one cached download listener rewrites the action label as the download state
 * changes. Recycler lookups all go through CellExposeUtils, starting from this view.
 */
package com.dz.platform.ad.core.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.ad.base.ui.component.BaseAdComp
import com.dz.platform.ad.core.R
import com.dz.platform.ad.core.databinding.AdbaseBottomVideoCompBinding
import ad.callback.TemplateFeedAd
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.foundation.ui.view.recycler.DzRecyclerView

/**
 * 信息流 视频样式
 */
class AdBottomFeedVideoStyleComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseAdComp<AdbaseBottomVideoCompBinding, TemplateFeedAd>(context, attrs, defStyleAttr) {

    /**
     * Only the title and app name colors depend on status: true picks adcore_60_FFFFFF and false
     * picks adcore_3C352B. The close label keeps one color and a background rounded only on its
     * right corners, 8dp each.
     */
    override fun onVisibilityChanged(status: Boolean) {
        //1.更改颜色
        //2.更改背景
        val adTitleTextColor = if (status) R.color.adcore_60_FFFFFF else R.color.adcore_3C352B
        mViewBinding.tvAdClose.setTextColor(getColorCompat(R.color.adcore_60_FFFFFF))
        mViewBinding.tvAdClose.setShapeBackground(getColorCompat(R.color.adcore_10_000000), bottomRightRadius = DimenUtils.dp2px(8f), topRightRadius = DimenUtils.dp2px(8f))
        mViewBinding.tvAdTitle.setTextColor(getColorCompat(adTitleTextColor))
        mViewBinding.tvAdAppName.setTextColor(getColorCompat(adTitleTextColor))

    }

    override fun initListeners() {
    }

    override fun getStatus() {
    }


    /**
     * Cell, recycler view and adapter position are each resolved by CellExposeUtils from this
     * view.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }


    override fun getServerCid() {
    }

    /**
     * With null data nothing changes beyond the base call; otherwise every step below runs again
     * on each call.
     */
    override fun setData2(newData: TemplateFeedAd?) {
        super.setData2(newData)
        newData?.let {
            if (it.getAdView() != null) {
                // An Android view can have only one parent, so an ad view attached elsewhere is
                // detached first; if it already sits in videoContainer, the move is skipped.
                if (it.getAdView()!!.getParent() != mViewBinding.videoContainer) {
                    if (it.getAdView()!!.getParent() is ViewGroup) {
                        val viewGroup: ViewGroup = it.getAdView()!!.getParent() as ViewGroup
                        viewGroup.removeView(it.getAdView())
                    }
                    mViewBinding.videoContainer.removeAllViews()
                    mViewBinding.videoContainer.addView(
                        it.getAdView(), ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }

            mViewBinding.tvAdTitle.text = it.desc
            // TextUtils.isEmpty treats null and an empty string alike, so either falls back to the
            // ad title.
            mViewBinding.tvAdAppName.text =
                if (TextUtils.isEmpty(it.appName)) {
                    it.title
                } else {
                    it.appName
                }
            val type = it.getType()
            // Only type 1 gets the download listener and download label; any other type shows the
            // details label and sets no listener here.
            when (type) {
                1 -> {
                    //下载
                    it.setListener(getAdAppDownloadListener())
                    setDownloadText("立即下载")
                }
                else -> {
                    setDownloadText("查看详情")
                }
            }
            mViewBinding.tvAdClose.setOnClickListener { view ->
                it.render()
            }
            //有外部容器时绑定到父 view
            val parent = if (it.createContainer(context) != null) {
                // This parent is the component's own parent view, not the local being declared,
                // and it is cast to ViewGroup; createContainer's result is used only for the null
                // check.
                parent as ViewGroup
            } else {
                this
            }
            newData.bindView(parent, context, mViewBinding.tvAdDownload)
        }
    }


    /**
     * Builds the listener once and caches it, so later calls return the same object even for new
     * ad data.
     */
    private fun getAdAppDownloadListener(): TemplateFeedAd.TemplateAdListener {
        return appDownloadListener ?: object : TemplateFeedAd.TemplateAdListener {
            override fun onDownloadFailed() {
                setDownloadText("下载失败")
            }

            override fun onInstalled() {
                setDownloadText("点击打开")
            }

            override fun onProgressUpdate(progress: Int) {
                // Progress is shown as given, so 45 becomes 下载 45%.
                setDownloadText("下载 $progress%")
            }

            override fun onDownloadPaused() {
                setDownloadText("继续下载")
            }


            override fun onDownloadFinished() {
                setDownloadText("点击安装")
            }

            override fun onIdle() {
                setDownloadText("立即下载")
            }

        }.also {
            appDownloadListener = it
        }
    }

    var appDownloadListener: TemplateFeedAd.TemplateAdListener? = null
    private fun setDownloadText(text: String) {
        mViewBinding.tvAdDownload.text = text
    }

}
