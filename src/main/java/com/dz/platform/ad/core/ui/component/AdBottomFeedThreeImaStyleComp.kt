/*
 * Shows a feed ad as a row of three images with a description, an app name and an action button,
 * placed inside a list. setData2 fills the views from a TemplateFeedAd. For download-type ads it
 * attaches a listener that keeps the button label in step with the download state, then hands a
 * click area and the button to bindView. onVisibilityChanged swaps the text colours, and the
 * recycler getters locate the view within its list.
 */
package com.dz.platform.ad.core.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import ad.callback.TemplateFeedAd
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.ad.base.ui.component.BaseAdComp
import com.dz.platform.ad.core.R
import com.dz.platform.ad.core.databinding.AdbaseBottomThreeImgCompBinding
import ui.imageload.loadCenterCropRounded

/**
 * @Description:信息流底部广告
 */
class AdBottomFeedThreeImaStyleComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAdComp<AdbaseBottomThreeImgCompBinding, TemplateFeedAd>(context, attrs, defStyleAttr) {

    /**
     * Holds the download listener. If it is null when a download-type ad arrives, the default
     * listener built below is stored here, so a listener assigned from outside takes priority.
     */
    var appDownloadListener: TemplateFeedAd.TemplateAdListener? = null

    /**
     * Returns the stored listener, or creates one whose callbacks turn each download state into a
     * button label and stores it through also, so it is built at most once while the field stays
     * set. A progress of 70 shows "下载 70%".
     */
    private fun getAdAppDownloadListener() = appDownloadListener ?: object : TemplateFeedAd.TemplateAdListener {
        override fun onIdle() {
            setDownloadText("立即下载")
        }

        override fun onDownloadPaused() {
            setDownloadText("继续下载")
        }

        override fun onDownloadFailed() {
            setDownloadText("下载失败")
        }

        override fun onDownloadFinished() {
            setDownloadText("点击安装")
        }

        override fun onInstalled() {
            setDownloadText("点击打开")
        }

        override fun onProgressUpdate(progress: Int) {
            setDownloadText("下载 $progress%")
        }

    }.also { appDownloadListener = it }

    override fun initListeners() {

    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Visibility picks the colour for title and app name only; the close label always gets the
        // same text colour and the same tinted background.
        val textColorId = if (visible) R.color.adcore_60_FFFFFF else R.color.adcore_3C352B
        mViewBinding.tvAdClose.setTextColor(getColorCompat(R.color.adcore_60_FFFFFF))
        mViewBinding.tvAdClose.setShapeBackground(getColorCompat(R.color.adcore_10_000000),
            0f,
            0f,
            DimenUtils.dpToPxFloat(8f),
            DimenUtils.dpToPxFloat(8f),
            0f,
            0f,
            0,
            0,
            0,
            0
        )
        mViewBinding.tvAdTitle.setTextColor(getColorCompat(textColorId))
        mViewBinding.tvAdAppName.setTextColor(getColorCompat(textColorId))
    }

    override fun setData2(data: TemplateFeedAd?) {
        // The base class handles the data first, and then the views are filled here; a null ad
        // skips everything below.
        super.setData2(data)
        data?.apply {
            // Images load only when there are at least three URLs, and only the first three are
            // used. With null or fewer URLs, the three image views are reset to the placeholder.
            if (imageUrls!=null&&imageUrls!!.size >= 3) {

                // All three images are center-cropped with 8dp corners, and each uses the same
                // placeholder drawable.
                mViewBinding.imgAd1.loadCenterCropRounded(imageUrls!![0],
                    DimenUtils.dpToPx(8),
                    R.drawable.adbase_shape_default_show,
                    R.drawable.adbase_shape_default_show
                )
                mViewBinding.imgAd2.loadCenterCropRounded(imageUrls!![1],
                    DimenUtils.dpToPx(8),
                    R.drawable.adbase_shape_default_show,
                    R.drawable.adbase_shape_default_show
                )
                mViewBinding.imgAd3.loadCenterCropRounded(imageUrls!![2],
                    DimenUtils.dpToPx(8),
                    R.drawable.adbase_shape_default_show,
                    R.drawable.adbase_shape_default_show
                )
            } else {
                mViewBinding.imgAd1.setImageResource(R.drawable.adbase_shape_default_show)
                mViewBinding.imgAd2.setImageResource(R.drawable.adbase_shape_default_show)
                mViewBinding.imgAd3.setImageResource(R.drawable.adbase_shape_default_show)
            }
            mViewBinding.tvAdTitle.text = desc
            // TextUtils.isEmpty treats null and "" alike, so a missing app name falls back to the
            // ad title.
            mViewBinding.tvAdAppName.text = if (TextUtils.isEmpty(appName)) title else appName
            // The type is converted with toInt(), and only the value 1 counts as a download ad.
            // Others, including null, get the details label and no download listener.
            if (type?.toInt() == 1) {
                setListener(getAdAppDownloadListener())
                setDownloadText("立即下载")
            } else {
                setDownloadText("查看详情")
            }
            // Clicking the close label calls render().
            mViewBinding.tvAdClose.setOnClickListener{
                render()
            }
            val container = createContainer(context)
            // A non-null container makes the parent the click area, which needs the parent to be a
            // ViewGroup at this point; with no container the component itself receives clicks.
            val clickLayout = if (container != null) parent as ViewGroup else this@AdBottomFeedThreeImaStyleComp
            bindView(clickLayout, context, mViewBinding.tvAdDownload)
        }
    }

    /**
     * 更新为不同下载状态文本
     */
    fun setDownloadText(text: String) {
        mViewBinding.tvAdDownload.text = text
    }

    override fun getServerCid() {

    }

    override fun getStatus() {

    }

    /**
     * These three getters resolve this view's cell, its parent DzRecyclerView and its adapter
     * position through CellExposeUtils.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
