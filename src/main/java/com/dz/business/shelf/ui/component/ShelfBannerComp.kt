/*
 * Shows the shelf banner carousel, or a placeholder when there are no banners. Binding a new list
 * tags every banner with a tracking node holding its position and routing details, installs an
 * adapter and reports the first page. Each later page selection reports that page. Exposures are
 * deduplicated through a set taken from ShelfBookUtil, so each index-and-id key is reported once.
 * The banner's lifecycle observer is added on window attach and removed on detach.
 */
package com.dz.business.shelf.ui.component

import ui.banner.ShelfBannerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.shelf.data.Banner
import com.dz.business.shelf.databinding.ShelfBannerCompBinding
import com.dz.business.shelf.utils.ShelfBookUtil
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.banner.indicator.RectangleIndicator
import com.dz.foundation.ui.view.banner.listener.OnPageChangeListener
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.common.router.SchemeRouter
import service.MainService

class ShelfBannerComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : UIConstraintComponent<ShelfBannerCompBinding, List<Banner>>(context, attrs, defStyle) {

    /**
     * Holds the last list instance bound, used only to skip rebinding the same object.
     */
    private var bound: List<Banner>? = null

    override fun bindData(data2: List<Banner>?) {
        super.bindData(data2)
        // This compares identity, not equality: a new list with equal content is still rebound and
        // its nodes rebuilt.
        if (bound != null && bound === data2) return
        bound = data2
        if (data2.isNullOrEmpty()) {
            mViewBinding.banner.visibility = View.GONE
            mViewBinding.emptyBanner.visibility = View.VISIBLE
        } else {
            var index = 0
            for (banner in data2) {
                val sourceNode = SourceNode().apply {
                    origin = ""
                    channelId = "shelf_banner"
                    channelName = ""
                    columnId = ""
                    columnName = ""
                    // The bookId is read from the extras of the parsed action URI; an action that
                    // does not parse gives an empty id.
                    contentId = extractBookId(banner.action) ?: ""
                    contentName = banner.title ?: ""
                    // The position is zero-based, so the third banner gets "2".
                    contentPos = index.toString()
                    contentType = SchemeRouter.parseUriOrNull(banner.action)?.action ?: ""
                    logId = banner.bigDataDotInfoVo?.logId ?: ""
                    expId = banner.bigDataDotInfoVo?.expId ?: ""
                    strategyId = banner.bigDataDotInfoVo?.strategyId ?: ""
                    strategyName = banner.bigDataDotInfoVo?.strategyName ?: ""
                }
                banner.sourceNode = sourceNode
                index++
            }
            val adapter = ShelfBannerAdapter(data2)
            mViewBinding.banner.setAdapter(adapter)
            mViewBinding.banner.visibility = View.VISIBLE
            mViewBinding.emptyBanner.visibility = View.GONE
            // Reads the list back through mData, so it has to run after super.bindData.
            trackBannerExposure(0)
        }
    }

    private fun extractBookId(action: String?): String? {
        val mr = SchemeRouter.parseUriOrNull(action)
        return mr?.extras?.getString("bookId")
    }

    // Returns true only the first time a key is seen
    private fun markExposed(bannerKey: String): Boolean {
        // The set comes from ShelfBookUtil.getSelectedBookIds(), and keys are added to that same
        // collection in place.
        val exposedSet = ShelfBookUtil.getSelectedBookIds()
        if (exposedSet.contains(bannerKey)) {
            return false
        }
        exposedSet.add(bannerKey)
        return true
    }

    private fun trackBannerExposure(index: Int) {
        // The key is the index followed by the id, e.g. index 1 and id "88" give "188".
        if (markExposed("$index" + mData?.get(index)?.id)) {

            mData?.get(index)?.let {
                Logger.info("","$index")
                // A first exposure goes to three places: the banner's own sensor report,
                // MainService, and the hive exposure event built from the node set in bindData.
                it.trackToSensor(1)
                MainService.instance()?.reportExposure(it.id, it.activityId, 1)
                it.sourceNode?.let { it1 ->
                    DzTrackEvents.instance.hiveExposure().asExposure(it1)
                        .track()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The observer is tied to the hosting fragment, and the matching removal on detach keeps
        // one registration per attachment.
        mViewBinding.banner.addBannerLifecycleObserver(getContainerFragment())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mViewBinding.banner.removeBannerLifecycleObserver()
    }

    override fun initView() {
        mViewBinding.banner.setIndicator(RectangleIndicator(mViewBinding.banner.context))
    }

    override fun initData() {

    }

    override fun initListener() {
        mViewBinding.banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Every page selection goes through the dedup check, so swiping back to a seen
                // page reports nothing.
                trackBannerExposure(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
