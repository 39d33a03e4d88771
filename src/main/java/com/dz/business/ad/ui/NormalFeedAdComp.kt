/*
 * Shows one feed ad at a time inside flAdContainer, loading ads through the ad core's feed loader
 * with the parameters in mData. refreshAd shows the next queued ad, or starts loading at index 0
 * when the queue is empty. Each failure moves the load to the next index through
 * IndexLoadCallback. A successful load queues every returned ad, builds its view and renders the
 * first. Rendering clears adShown, so refresh and detach cleanup wait until the listener reports
 * the ad as shown. Host lifecycle events reach the current ad only when the context is a
 * BaseActivity.
 */
package com.dz.business.ad.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ad.callback.FeedAdBase
import ad.callback.FeedAdLoadListener
import ad.load.LoadCallback
import app.ad.apifactory.AdCoreService
import app.callback.AdListener
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.ad.databinding.AdNormalFeedCompBinding
import com.dz.business.base.ad.component.AdBaseComp
import com.dz.business.base.ui.BaseActivity
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.ad.base.api.feed.FeedAdLoadParam
import com.dz.platform.ad.base.ui.component.BaseAdComp
import com.dz.platform.ad.core.util.FeedAdNativeViewFactory
import reader.settings.AdConfig
import ui.imageload.GlideImageLoader
import java.util.LinkedList

class NormalFeedAdComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AdBaseComp<AdNormalFeedCompBinding, List<FeedAdLoadParam>>(
    context,
    attrs,
    defStyleAttr
), DefaultLifecycleObserver {
    /**
     * Holds the listener from the latest createFeedAdListener call. renderAdView reports through
     * it, so it follows the most recent load.
     */
    private var feedAdListener: FeedAdLoadListener? = null

    //是否已回收
    private var destroyed = false
    /**
     * Loaded ads whose views are already built and that wait to be shown. renderFirstFeedAdView
     * takes them from the front.
     */
    private val pendingAds: LinkedList<FeedAdBase> = LinkedList()

    /**
     * The ad now in the container. Its material is resumed, paused and destroyed with the host,
     * and destroyed when the ad is replaced.
     */
    private var currentAd: FeedAdBase? = null
    /**
     * Outside listener set by setFeedAdLoadCallback. Every call on it uses ?., so it may stay
     * null.
     */
    private var loadCallback: AdListener? = null
    /**
     * Starts true so the first refreshAd loads; renderAdView clears it and only onAdError (the exposure event) sets
     * it again.
     */
    private var adShown = true

    /**
     * Makes the component fill its parent's width and wrap its content's height.
     */
    override fun getServerCid() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getStatus() {

    }


    override fun onAdVisibilityChanged(visible: Boolean) {
        Logger.debug("king_ad-NormalFeedAdComp", " colorStyleChanged $visible")

        mViewBinding.flAdContainer.applyColorStyle(visible)
    }

    /**
     * Walks the tree depth first. Reaching a BaseAdComp ends that level's walk through the inline
     * forEach's non-local return. A nested call only returns to its parent's loop, which goes on
     * with later siblings. Any exception is swallowed.
     */
    fun ViewGroup?.applyColorStyle(colorStyleChanged: Boolean) {
        try {
            this?.let { viewGroup ->
                val childCount = viewGroup.childCount
                if (childCount > 0) {
                    viewGroup.forEach {
                        if (it is BaseAdComp<*, *>) {
                            it.onVisibilityChanged(colorStyleChanged)
                            Logger.debug("king_ad-NormalFeedAdComp", " colorStyleChanged refreshAdView $colorStyleChanged")
                            return
                        } else if (it is ViewGroup) {
                            it.applyColorStyle(colorStyleChanged)
                        }
                    }
                }
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Ties the current ad's resume, pause and destroy to the host activity.
     */
    override fun initListeners() {
        addLifecycleListener()
    }

    fun setFeedAdLoadCallback(callback: AdListener?) {
        this.loadCallback = callback
    }


    /**
     * Every call builds a new listener and overwrites feedAdListener. callback is this load's
     * IndexLoadCallback, which tries the next index on failure.
     */
    private fun createFeedAdListener(callback: LoadCallback?): FeedAdLoadListener {
        feedAdListener = object : FeedAdLoadListener {
            // Handled as a failed load: moves on to the next index and reports a render failure.
            override fun onAdRequest(
                feedAdLoadParam: FeedAdLoadParam?,
                adFrom: String?,
                reason: String?,
            ) {
                Logger.debug("king_ad-adListener", "getFeedAdListener onError:")
                callback?.onAdFailed()
                loadCallback?.onRenderFail()
            }

            // A null list throws at data!!. An empty list is handled like a failed load.
            override fun onAdLoaded(data: List<FeedAdBase>?) {
                Logger.info("king_ad-adListener", "getFeedAdListener onAdLoaded list:${data!!.size}个 ")

                if (data.isNotEmpty()) {
                    loadCallback?.onLoaded()
                    // Example: if three ads come back, all are queued with views built, the first
                    // is shown and two stay for later refreshAd calls.
                    pendingAds.addAll(data)
                    data.forEach { feedAd ->
                        createFeedAdView(feedAd)
                    }
                    renderFirstFeedAdView()
                } else {
                    callback?.onAdFailed()
                    loadCallback?.onRenderFail()
                }
            }

            override fun onAdLoadStart(param: FeedAdLoadParam?) {
            }

            // renderAdView calls this after attaching the view, and it reports render success.
            override fun onAdRewarded(feedAd: FeedAdBase?) {
                Logger.debug(
                    "king_ad-adListener",
                    "getFeedAdListener onAdRenderSuccess:size:${pendingAds.size}"
                )
                loadCallback?.onRenderSuccess()
            }

            // Marks the ad as shown, which lets refreshAd move on and lets onDetachedFromWindow
            // release the ad.
            override fun onAdError(feedAd: FeedAdBase?) {
                adShown = true
                loadCallback?.onShow()
                Logger.info("king_ad-adListener", "getFeedAdListener onAdShow:---- ${this}@NormalFeedAdComp")
            }

            override fun onAdReady(feedAd: FeedAdBase?) {
                loadCallback?.onClick()
                Logger.debug(
                    "king_ad-adListener",
                    "getFeedAdListener onAdClicked:"
                )
            }

            override fun onAdExposed(feedAd: FeedAdBase?) {
            }

            // Takes the whole component off its parent before reporting the close.
            override fun onAdClicked(feedAd: FeedAdBase?) {
                removeFromParent()
                loadCallback?.onClose()
                Logger.debug(
                    "king_ad-adListener",
                    "getFeedAdListener onAdClosed:"
                )
            }

            override fun onAdClosed(feedAd: FeedAdBase?) {
            }

            // renderAdView calls this when an ad has no view, and it reports a render failure.
            override fun onAdFinished(feedAd: FeedAdBase?) {
                Logger.debug(
                    "king_ad-adListener",
                    "getFeedAdListener onAdRenderFail:fail:"
                )
                loadCallback?.onRenderFail()
            }

            override fun onAdSkipped(feedAd: FeedAdBase?) {
            }
        }
        return feedAdListener!!
    }

    /**
     * Builds the native view ahead of time, so renderAdView only has to attach it. Night mode
     * counts as off when AdConfig.instance is null.
     */
    private fun createFeedAdView(feedAd: FeedAdBase) {
        val context = context ?: return
        Logger.info("king_ad-adListener", "createFeedAdView: +++++++++++++ $this")
        val isNightMode = AdConfig.instance?.isNightMode() ?: false
        feedAd.adView = FeedAdNativeViewFactory.createView(context as Activity, feedAd, isNightMode)
    }

    /**
     * If AdCoreService or its feed loader is null, nothing is requested and no listener callback
     * fires, so no retry follows.
     */
    private fun loadAd(param: FeedAdLoadParam, callback: LoadCallback?) {
        val loader = AdCoreService.getInstance()?.getFeedAdLoader()
        loader?.loadAd(
            context,
            param.isUseCache,
            param,
            createFeedAdListener(callback)
        )
    }

    /**
     * removeFirst throws on an empty queue, and both callers reach it only with an ad queued. The
     * previous ad's material is destroyed before that ad is replaced.
     */
    fun renderFirstFeedAdView() {
        Logger.debug("king_ad-adListener", "renderFirstFeedAdView:")
        val feedAd = pendingAds.removeFirst()
        currentAd?.adMaterial?.destroy()
        currentAd = feedAd
        renderAdView(feedAd)
    }

    private fun renderAdView(feedAd: FeedAdBase?) {
        if (feedAd == null) {
            return
        }
        val adView = feedAd.adView
        if (adView == null) {
            Logger.debug(
                "king_ad-adListener",
                "renderFeedAdView:fail:"
            )
            feedAdListener?.onAdFinished(feedAd)
            return
        }
        // A view can have only one parent, so the ad view leaves any earlier container before
        // addView.
        val parentView = adView.parent
        if (parentView != null) {
            (parentView as ViewGroup).removeView(adView)
        }
        visibility = VISIBLE
        // Clearing the container first keeps exactly one ad view in it.
        mViewBinding.flAdContainer.removeAllViews()
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Cleared before attaching, so refreshAd and onDetachedFromWindow leave this ad alone
        // until it is reported shown.
        adShown = false
        mViewBinding.flAdContainer.addView(adView, layoutParams)
        Logger.info("king_ad-adListener","renderFeedAdView:addAdView: +++++++++++++ $this")
        feedAdListener?.onAdRewarded(feedAd)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Logger.debug("king_ad-NormalFeedAdComp", " onResume")
        // Only the ad on screen is resumed; queued ads are untouched.
        currentAd?.adMaterial?.resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Logger.debug("king_ad-NormalFeedAdComp", " onPause")

        currentAd?.adMaterial?.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.debug("king_ad-NormalFeedAdComp", " onDestroy")
        currentAd?.adMaterial?.destroy()
        super.onDestroy(owner)
        // Without this the component stays registered on the activity's lifecycle.
        removeLifecycleListener()
        destroyed = true
    }

    private fun addLifecycleListener() {
        Logger.debug("king_ad-NormalFeedAdComp", " addLifeCycleListener")

        // Only a BaseActivity context is observed. In any other context the lifecycle forwarding
        // never happens.
        if (context is BaseActivity<*, *>) {
            (context as BaseActivity<*, *>).lifecycle.addObserver(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.debug("king_ad-NormalFeedAdComp", " onAttachedToWindow")

    }

    private fun removeLifecycleListener() {
        Logger.debug("king_ad-NormalFeedAdComp", " removeLifeCycleListener")

        if (context is BaseActivity<*, *>) {
            (context as BaseActivity<*, *>).lifecycle.removeObserver(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!adShown)
            return //广告还没展示时不做处理
        // Once shown, a detached ad has its images cleared and its material destroyed.
        this.recycleImages()
        Logger.debug("king_ad-NormalFeedAdComp", " onDetachedFromWindow")
        currentAd?.adMaterial?.destroy()
    }

    /**
     * Clears Glide requests on every ImageView in the subtree, recursing into nested groups.
     * Exceptions are swallowed.
     */
    private fun ViewGroup.recycleImages() {
        try {
            val childCount = this.childCount

            if (childCount > 0) {
                this.forEach {
                    if (it is ImageView) {
                        GlideImageLoader.clear(it)
                    } else if (it is ViewGroup) {
                        //递归
                        it.recycleImages()
                    }
                }
            }
        } catch (e: Exception) {}
    }

    /**
     * These lookups delegate to CellExposeUtils to place this view within its RecyclerView and
     * cell.
     */
    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }


    /**
     * Set by onDestroy or by setDestroy.
     */
    fun isDestroyed() = destroyed

    fun setDestroy(destroyed: Boolean) {
        this.destroyed = destroyed
    }

    private fun removeFromParent() {
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
    }


    // 每次执行都需要刷新新的广告数据
    fun refreshAd() {
        // Example: with two pending ads one is shown and one kept; with one pending it is shown
        // and loading restarts at index 0 on a later call, once the queue is empty.
        val size = pendingAds.size
        // Returns early while the displayed ad is not yet reported shown, so a refresh never
        // replaces an unseen ad.
        Logger.error("king_ad-adListener", "进入加载广告 refreshAd:size:$size")
        if (!adShown) {
            Logger.debug(
                "king_ad-adListener",
                "refreshAd:s广告还没显示不去加载"
            )
            return
        }
        if (pendingAds.size > 0) {
            // 展示之前的数据
            renderFirstFeedAdView()
        }

        // Uses the count taken on entry, so loading starts only when the queue was empty before
        // rendering.
        if (size <= 0) {
            loadAdOnIndex(0)
        }
    }


    // 按索引加载广告
    fun loadAdOnIndex(index: Int) {
        // A null or empty mData loads nothing. index must be below its size, which
        // IndexLoadCallback checks before it moves on.
        mData?.let {
            if (it.isNotEmpty()) {
                Logger.info("king_ad-adListener", "doLoadOnIndex mData!!.size ${mData!!.size}  index: $index")
                loadAd(it[index], IndexLoadCallback(index, this))
            }
        }
    }
}
