/*
 * Adapts the AdLoader entry points to FeedAdManager: each load method turns a list of
 * AdLoadParamInfo into FeedAdLoadParam objects, one per entry, and passes them with the container
 * and listener to a different manager call. loadSplash uses addNewFeedAd, loadFeed uses
 * addCachedFeedAd and loadInteraction uses addFeedAdOnLayout, while the field copying is the same
 * in all three. release calls init on the same shared FeedAdManager.instance.
 */
package app.ad.feedloader

import android.view.ViewGroup

import ad.feed.FeedAdManager

import app.ad.AdLoader
import app.callback.AdListener

import com.dz.business.base.ad.data.AdLoadParamInfo
import com.dz.platform.ad.base.api.feed.FeedAdLoadParam
import com.dz.platform.ad.base.data.AdIdItem

import java.util.ArrayList

class FeedAdLoaderImpl : AdLoader {
    override fun loadSplash(
        container: ViewGroup,
        adParam: MutableList<AdLoadParamInfo>,
        adListener: AdListener?
    ) {
        // An empty list returns at once: no manager call is made, so the listener hears nothing
        // from this loader.
        if (adParam.isNotEmpty()) {
            // Keeps input order: entry i of adParam becomes entry i of this list, so three infos
            // give three params.
            val adLoadParamList: MutableList<FeedAdLoadParam> = ArrayList()
            for (info in adParam) {
                val adLoadParam = FeedAdLoadParam()
                adLoadParam.adCount = info.adCount
                adLoadParam.bookId = info.bookId
                adLoadParam.imageW = info.imageW
                adLoadParam.imageH = info.imageH
                adLoadParam.templateW = info.templateW
                adLoadParam.templateH = info.templateH
                adLoadParam.actionPage = info.actionPage
                adLoadParam.isUseCache = info.isUseCache
                // Ad id, platform and loader type are not fields of FeedAdLoadParam itself; they
                // are grouped into a separate AdIdItem that is attached below.
                val adIdItem = AdIdItem()
                adIdItem.id = info.adId
                adIdItem.adPlatform = info.adPlatform
                adIdItem.loaderType = info.loaderType
                adLoadParam.sceneType = info.sceneType
                adLoadParam.adIdItem = adIdItem
                adLoadParamList.add(adLoadParam)
            }
            // Only this method routes to addNewFeedAd; the listener is passed on as given and may
            // be null.
            FeedAdManager.instance.addNewFeedAd(
                container,
                adLoadParamList,
                adListener
            )
        }
    }

    override fun loadFeed(
        container: ViewGroup,
        adParam: MutableList<AdLoadParamInfo>,
        adListener: AdListener?
    ) {
        if (adParam.isNotEmpty()) {
            val adLoadParamList: MutableList<FeedAdLoadParam> = ArrayList()
            for (info in adParam) {
                val adLoadParam = FeedAdLoadParam()
                adLoadParam.adCount = info.adCount
                adLoadParam.bookId = info.bookId
                adLoadParam.imageW = info.imageW
                adLoadParam.imageH = info.imageH
                adLoadParam.templateW = info.templateW
                adLoadParam.templateH = info.templateH
                adLoadParam.actionPage = info.actionPage
                adLoadParam.isUseCache = info.isUseCache
                val adIdItem = AdIdItem()
                adIdItem.id = info.adId
                adIdItem.adPlatform = info.adPlatform
                adIdItem.loaderType = info.loaderType
                adLoadParam.sceneType = info.sceneType
                adLoadParam.adIdItem = adIdItem
                adLoadParamList.add(adLoadParam)
            }
            // Same conversion as loadSplash, with only the manager call changed, so a field added
            // to AdLoadParamInfo must be copied in all three loops.
            FeedAdManager.instance.addCachedFeedAd(
                container,
                adLoadParamList,
                adListener
            )
        }
    }

    override fun loadInteraction(
        container: ViewGroup,
        adParam: MutableList<AdLoadParamInfo>,
        adListener: AdListener?
    ) {
        if (adParam.isNotEmpty()) {
            val adLoadParamList: MutableList<FeedAdLoadParam> = ArrayList()
            for (info in adParam) {
                val adLoadParam = FeedAdLoadParam()
                adLoadParam.adCount = info.adCount
                adLoadParam.bookId = info.bookId
                adLoadParam.imageW = info.imageW
                adLoadParam.imageH = info.imageH
                adLoadParam.templateW = info.templateW
                adLoadParam.templateH = info.templateH
                adLoadParam.actionPage = info.actionPage
                adLoadParam.isUseCache = info.isUseCache
                val adIdItem = AdIdItem()
                adIdItem.id = info.adId
                adIdItem.adPlatform = info.adPlatform
                adIdItem.loaderType = info.loaderType
                adLoadParam.sceneType = info.sceneType
                adLoadParam.adIdItem = adIdItem
                adLoadParamList.add(adLoadParam)
            }
            // Interaction loads go through addFeedAdOnLayout with the container and the converted
            // list.
            FeedAdManager.instance.addFeedAdOnLayout(
                container,
                adLoadParamList,
                adListener
            )
        }
    }

    /**
     * Calls init on the shared FeedAdManager.instance; this loader keeps no state of its own.
     */
    override fun release() {
        FeedAdManager.instance.init()
    }
}
