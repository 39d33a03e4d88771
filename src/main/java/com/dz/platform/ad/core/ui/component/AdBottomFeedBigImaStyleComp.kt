/*
 * Shows a feed ad as one large image with a description, an app name and an action button, placed
 * inside a list. setData2 fills the views from a TemplateFeedAd. For download-type ads it attaches
 * a listener whose callbacks rewrite the button label as the download changes state. It then binds
 * a click area and the button through bindView. onVisibilityChanged recolours the texts, and the
 * three recycler getters report where the view sits in its list.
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
import com.dz.platform.ad.core.databinding.AdbaseBottomSingleImgCompBinding
import ui.imageload.loadRoundedTransform

/**
 * @Description:信息流底部大图广告
 */
class AdBottomFeedBigImaStyleComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAdComp<AdbaseBottomSingleImgCompBinding, TemplateFeedAd>(context, attrs, defStyleAttr) {

    /**
     * Holds the download listener. If it is still null, the first download-type setData2 stores
     * the default label-updating listener here; a listener assigned earlier is used instead.
     */
    var appDownloadListener: TemplateFeedAd.TemplateAdListener? = null

    /**
     * Returns the stored listener or builds one that maps each download state to a button label,
     * keeping it through also so that later setData2 calls reuse that one instance. For example,
     * progress 45 shows "下载 45%".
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
        // Title and app name take the first colour when visible and the second otherwise, while
        // the close label keeps one fixed text colour and a tinted shape background in both cases.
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
        // Base setup runs first, and the views are filled after it; a null ad leaves them
        // unchanged.
        super.setData2(data)
        data?.apply {
            // With null or empty image URLs the app icon is shown with 8dp rounding; otherwise
            // only the first image URL is used, with 4dp rounding.
            if (imageUrls.isNullOrEmpty()) {
                mViewBinding.imgAd.loadRoundedTransform(iconUrl,
                    R.drawable.adbase_shape_default_show,
                    DimenUtils.dpToPx(8),
                    R.drawable.adbase_shape_default_show,
                    true,
                    true,
                    true,
                    true
                )
            } else {
                mViewBinding.imgAd.loadRoundedTransform(imageUrls!![0],
                    R.drawable.adbase_shape_default_show,
                    DimenUtils.dpToPx(4),
                    R.drawable.adbase_shape_default_show,
                    true,
                    true,
                    true,
                    true
                )
            }

            mViewBinding.tvAdTitle.text = desc
            // isEmpty is true for both null and "", so an ad with no app name shows its title
            // here.
            mViewBinding.tvAdAppName.text =
                if (TextUtils.isEmpty(appName)) title else appName
            // Only a type that converts to 1 gets the download listener and the download label;
            // any other value, or null, shows the details label.
            if (type?.toInt() == 1) {
                setListener(getAdAppDownloadListener())
                setDownloadText("立即下载")
            } else {
                setDownloadText("查看详情")
            }
            mViewBinding.tvAdClose.setOnClickListener{
                render()
            }
            val container = createContainer(context)
            // When createContainer returns a container, the click area is the parent, which must
            // then be a ViewGroup or the cast throws; otherwise this component itself is the click
            // area.
            val clickLayout = if (container != null) parent as ViewGroup else this@AdBottomFeedBigImaStyleComp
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
     * These three getters find this view's cell, its enclosing DzRecyclerView and its adapter
     * position through CellExposeUtils, starting from this view.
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
