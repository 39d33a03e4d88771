/*
 * Shows a template feed ad as a video card inside a recycler list. setData2 moves the ad's own
 * video view into videoContainer and fills the description, app name and icon, and the download
 * label. It then passes a view group and the download view to the ad's bindView. App ads (type 1)
 * get a TemplateAdListener that rewrites the download label for each download state; it is cached
 * in appDownloadListener unless set from outside. onVisibilityChanged recolours the text for the
 * light-mode flag, and the recycler lookups go through CellExposeUtils.
 */
package com.dz.platform.ad.core.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import ad.callback.TemplateFeedAd
import ad.callback.TemplateFeedAd.TemplateAdListener
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.ad.base.ui.component.BaseAdComp
import com.dz.platform.ad.core.R
import com.dz.platform.ad.core.databinding.AdbaseFeedVideoCompBinding
import ui.imageload.loadImage

class AdFeedVideoStyleComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseAdComp<AdbaseFeedVideoCompBinding, TemplateFeedAd?>(
        context,
        attrs,
        defStyleAttr
    ) {

    override fun initListeners() {
    }

    override fun getStatus() {
    }

    override fun getServerCid() {
    }

    /**
     * Finds the enclosing DzRecyclerView through CellExposeUtils, starting from this view; the
     * cell and position lookups below work the same way.
     */
    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    /**
     * The close label colour is fixed. The title and app name use the close label's colour when
     * isLightMode is true and adcore_3C352B otherwise.
     */
    override fun onVisibilityChanged(isLightMode: Boolean) {
        val closeTextColorId = R.color.adcore_60_FFFFFF
        val titleTextColor: Int
        if (isLightMode) {
            titleTextColor = R.color.adcore_60_FFFFFF
        } else {
            titleTextColor = R.color.adcore_3C352B
        }
        mViewBinding.tvAdClose.setTextColor(getColorCompat(closeTextColorId))
        // 设置背景色为半透明黑色
        mViewBinding.tvAdClose.setShapeBackground(
            getColorCompat(R.color.adcore_10_000000),
            0f,
            0f,
            DimenUtils.dpToPx(8f),
            DimenUtils.dpToPx(8f)
        )
        mViewBinding.tvAdTitle.setTextColor(getColorCompat(titleTextColor))
        mViewBinding.tvAdAppName.setTextColor(getColorCompat(titleTextColor))

    }

    /**
     * super.setData2 runs even for a null ad. A null ad then leaves every view, including the
     * video container, as the previous bind left it.
     */
    public override fun setData2(ad: TemplateFeedAd?) {
        super.setData2(ad)
        ad ?: return
        // Move the ad's video view into this component's container
        if (ad.adView != null && ad.adView!!.parent != mViewBinding.videoContainer) {
            // A view can have only one parent, so the ad view is detached from its current
            // ViewGroup first; otherwise addView would throw IllegalStateException.
            if (ad.adView!!.parent is ViewGroup) {
                (ad.adView!!.parent as ViewGroup).removeView(ad.adView)
            }
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Clearing first leaves the ad view as the container's only child, at full width and
            // wrapped height. When adView is null, or is already in videoContainer, this block is
            // skipped and the container keeps its children.
            mViewBinding.videoContainer.removeAllViews()
            mViewBinding.videoContainer.addView(ad.adView, layoutParams)
        }
        mViewBinding.tvAdTitle.text = ad.desc
        // Only type 1 counts as an app ad, with app name, icon and download listener. Any other
        // type, or a null type, hides both views and shows the details label.
        ad.type?.let {
            if (it == 1) {
                mViewBinding.tvAdAppName.visibility = View.VISIBLE
                mViewBinding.imgAdIcon.visibility = View.VISIBLE
                // TextUtils.isEmpty is true for null and for an empty string, so either one falls
                // back to the ad title.
                mViewBinding.tvAdAppName.text =
                    if (TextUtils.isEmpty(ad.appName)) ad.title
                    else ad.appName

                mViewBinding.imgAdIcon.loadImage(
                    ad.iconUrl,
                    R.drawable.adbase_shape_default_show
                )
                // The listener is registered before the label is set, so each bind starts from the
                // idle label until the ad reports a state.
                ad.setListener(getAdAppDownloadListener())
                setDownloadText("立即下载")
            } else {
                mViewBinding.tvAdAppName.visibility = View.GONE
                mViewBinding.imgAdIcon.visibility = View.GONE
                setDownloadText("查看详情")
            }
        } ?: run {
            mViewBinding.tvAdAppName.visibility = View.GONE
            mViewBinding.imgAdIcon.visibility = View.GONE
            setDownloadText("查看详情")
        }
        mViewBinding.tvAdClose.setOnClickListener {
            ad.render()
        }
        // With a container, the ad binds to this component's parent
        val group: ViewGroup = if (ad.createContainer(context) != null) {
            parent as ViewGroup
        } else {
            this
        }
        ad.bindView(group, context, mViewBinding.tvAdDownload)

    }

    protected fun setDownloadText(downloadText: String) {
        mViewBinding.tvAdDownload.text = downloadText
    }

    /**
     * Shared by setData2 and getAdAppDownloadListener, so the same listener is reused on every
     * later bind of a type 1 ad.
     */
    private var appDownloadListener: TemplateAdListener? = null

    fun getAppDownloadListener(): TemplateAdListener? {
        return appDownloadListener
    }

    /**
     * Takes effect only on the next setData2 with a type 1 ad. Passing null makes that bind build
     * a fresh default listener.
     */
    fun setAppDownloadListener(appDownloadListener: TemplateAdListener?) {
        this.appDownloadListener = appDownloadListener
    }

    /**
     * Returns the cached listener if there is one. Otherwise it builds a listener that maps each
     * download state to a label and caches it through also.
     */
    private fun getAdAppDownloadListener(): TemplateAdListener {
        val appDownloadListener = appDownloadListener
        if (appDownloadListener != null) {
            return appDownloadListener
        }
        return object : TemplateAdListener {
            override fun onDownloadPaused() {
                setDownloadText("继续下载")
            }

            override fun onDownloadFailed() {
                setDownloadText("下载失败")
            }

            override fun onDownloadFinished() {
                setDownloadText("点击安装")
            }

            override fun onIdle() {
                setDownloadText("立即下载")
            }

            override fun onInstalled() {
                setDownloadText("点击打开")
            }

            /**
             * The reported value is shown as given; for example, progress 42 shows 下载 42%.
             */
            override fun onProgressUpdate(progress: Int) {
                setDownloadText("下载 $progress%")
            }
        }.also {
            this.appDownloadListener = it
        }
    }
}
