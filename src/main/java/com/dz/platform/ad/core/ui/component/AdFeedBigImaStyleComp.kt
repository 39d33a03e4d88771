/*
 * Shows a template feed ad in a large image layout. setData2 takes a TemplateFeedAd, loads a top
 * image with rounded upper corners, fills the description, shows or hides the app row by ad type,
 * then calls the ad's bindView with the action label. For type 1 ads, a download listener is built
 * once and kept in appDownloadListener, and it rewrites the label as the download state changes.
 * Recycler lookups go through CellExposeUtils, starting from this view.
 */
package com.dz.platform.ad.core.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.ad.base.ui.component.BaseAdComp
import com.dz.platform.ad.core.R
import com.dz.platform.ad.core.databinding.AdbaseFeedBigImgCompBinding
import ad.callback.TemplateFeedAd
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import ui.imageload.loadImage
import ui.imageload.loadRoundedTransform

/**
 * 信息流 大图样式
 */
class AdFeedBigImaStyleComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseAdComp<AdbaseFeedBigImgCompBinding, TemplateFeedAd>(context, attrs, defStyleAttr) {

    /**
     * Title and app name follow status (true gives adcore_60_FFFFFF, false gives adcore_3C352B);
     * the close label's color and right-rounded 8dp background stay fixed.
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

    override fun setData2(newData: TemplateFeedAd?) {
        super.setData2(newData)
        newData?.let {
            // A non-empty imageUrls list shows its first entry; a null or empty list falls back to
            // iconUrl. Both cases round only the top two corners at 8dp and use the same drawable
            // as placeholder and error image.
            if (newData.imageUrls != null && newData.imageUrls!!.isNotEmpty()) {
                mViewBinding.imgAdTop.loadRoundedTransform(
                    newData.imageUrls!![0],
                    placeHolder = R.drawable.adbase_shape_default_show,
                    error = R.drawable.adbase_shape_default_show,
                    ovalCorner = DimenUtils.dp2pxInt(8),
                    ltCorner = true, rtCorner = true,
                    lbCorner = false, rbCorner = false
                )
            } else {
                mViewBinding.imgAdTop.loadRoundedTransform(
                    newData.iconUrl,
                    placeHolder = R.drawable.adbase_shape_default_show,
                    error = R.drawable.adbase_shape_default_show,
                    ovalCorner = DimenUtils.dp2pxInt(8),
                    ltCorner = true, rtCorner = true,
                    lbCorner = false, rbCorner = false
                )
            }
            mViewBinding.tvAdTitle.text = it.desc
            // Type 1 shows the app name and icon and attaches the download listener; any other
            // type sets both to GONE so they take no space, and gets the details label.
            when (val type = it.getType()) {
                1 -> {
                    //下载
                    mViewBinding.tvAdAppName.visibility = View.VISIBLE
                    mViewBinding.imgAdIcon.visibility = View.VISIBLE
                    // A null or empty appName falls back to the ad title.
                    mViewBinding.tvAdAppName.text =
                        if (TextUtils.isEmpty(it.appName)) {
                            it.title
                        } else {
                            it.appName
                        }
                    mViewBinding.imgAdIcon.loadImage(it.iconUrl, placeHolder = R.drawable.adbase_shape_default_show,)
                    it.setListener(getAdAppDownloadListener())
                    setDownloadText("立即下载")
                }
                else -> {
                    mViewBinding.tvAdAppName.visibility = View.GONE
                    mViewBinding.imgAdIcon.visibility = View.GONE
                    setDownloadText("查看详情")
                }
            }
            // Tapping the close label calls the ad's render.
            mViewBinding.tvAdClose.setOnClickListener { view ->
                it.render()
            }
            //有外部容器时绑定到父 view
            val parent = if (it.createContainer(context) != null) {
                // Here parent means this component's own parent view, cast to ViewGroup, not the
                // local being declared; createContainer's result only decides between it and this.
                parent as ViewGroup
            } else {
                this
            }
            // bindView runs last, after the image, texts and listener are in place.
            newData.bindView(parent, context, mViewBinding.tvAdDownload)
        }
    }


    /**
     * Holds the listener once getAdAppDownloadListener has built it. Because the field is public
     * and mutable, a listener assigned from outside is returned instead of a new one being built.
     */
    var appDownloadListener: TemplateFeedAd.TemplateAdListener? = null
    private fun getAdAppDownloadListener(): TemplateFeedAd.TemplateAdListener {
        return appDownloadListener ?: object : TemplateFeedAd.TemplateAdListener {
            override fun onDownloadFailed() {
                setDownloadText("下载失败")
            }

            override fun onInstalled() {
                setDownloadText("点击打开")
            }

            override fun onProgressUpdate(progress: Int) {
                // Progress is inserted as given, so 45 shows 下载 45%.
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

    private fun setDownloadText(text: String) {
        mViewBinding.tvAdDownload.text = text
    }

}
