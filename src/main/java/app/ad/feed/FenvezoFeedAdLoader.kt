/*
 * Asks the Fenvezo SDK for native feed ads described by a FeedAdLoadParam and turns each usable
 * response into a FeedAdBase. loadAd builds an AdRequestConfig from the param, reports the start,
 * and registers AdLoadListener on a NativeAd, which receives the results. onAdReady drops unusable
 * responses and calls buildFeedAd. That method pairs a FenvezoNativeAd with a FenvezoFeedAd
 * renderer and a NativeActionHandler, all bound to the same listener. Failures and empty results
 * go to onAdRequest with an error message.
 */
package app.ad.feed

import android.content.Context
import ad.callback.FeedAdBase
import ad.callback.FeedAdLoadListener
import ad.callback.TemplateFeedAd
import adloader.AdroiFeedLoader
import com.fenvezo.polyunion.listener.NativeAdsListener
import com.fenvezo.polyunion.view.AdRequestConfig
import com.fenvezo.polyunion.view.NativeAd
import com.fenvezo.polyunion.view.NativeAdsResponse
import com.dz.foundation.base.utils.Logger
import com.dz.platform.ad.base.api.feed.FeedAdLoadParam

class FenvezoFeedAdLoader: AdroiFeedLoader {

    override fun loadAd(
        activity: Context,
        param: FeedAdLoadParam?,
        listener: FeedAdLoadListener?,
    ) {
        // A null param returns with no listener callback at all, so the caller gets no start or
        // failure event.
        if (param == null) {
            return
        }
        // The image size is passed in dp from imageW/imageH and the template size in px from
        // templateW/templateH; adCount sets how many ads to request.
        val config = AdRequestConfig.Builder()
            .slotId(param.adIdItem?.id)
            .widthDp(param.imageW)
            .heightDp(param.imageH)
            .widthPX(param.templateW)
            .heightPX(param.templateH)
            .requestCount(param.adCount)
            .isVideoVoiceOn(false)
            .showDownloadConfirmDialog(false)
            .isCache(true)
            .videoAutoPlayPolicy(AdRequestConfig.VideoAutoPlayPolicy.ALWAYS) //在非wifi下是否自动播放视频
            .isAdNeedRemoveDuplicates(true) //展示的时候是否需要去重，同一个位置，不给相同的广告
            .build()
        Logger.i("king_ad-FenveZoFeedAdLoaderImpl", "onAdLoadStart imageW ${param.imageW} templateW ${param.templateW}")
        listener?.onAdLoadStart(param)
        val feedAd = NativeAd(activity, config)
        feedAd.setListener(AdLoadListener(listener, param, this))
    }

    private fun buildFeedAd(
        response: NativeAdsResponse,
        param: FeedAdLoadParam,
        listener: FeedAdLoadListener?,
    ): FeedAdBase {
        // The renderer is given this feedAd, so its callbacks report the same object that the
        // action handler and the listener receive.
        val feedAd = FenvezoNativeAd()
        feedAd.adsResponse = response
        feedAd.adLoadParam = param
        feedAd.adMaterial = buildFeedAdRender(response, feedAd, listener)
        val actionHandler = NativeActionHandler()
        actionHandler.bind(feedAd, listener)
        // Action events for this response are delivered to the handler bound to this feedAd and
        // listener.
        response.setNativeActionListener(actionHandler)
        feedAd.adListener = listener
        return feedAd
    }

    private fun buildFeedAdRender(
        response: NativeAdsResponse,
        feedAd: FeedAdBase,
        listener: FeedAdLoadListener?,
    ): TemplateFeedAd {
        return FenvezoFeedAd().apply {
            adsResponse = response
            this.feedAd = feedAd
            this.listener = listener
        }
    }

    class AdLoadListener(
        private val listener: FeedAdLoadListener?,
        private val param: FeedAdLoadParam,
        private val loader: FenvezoFeedAdLoader,
    ) : NativeAdsListener {

        override fun onAdFailed(failMsg: String) {
            Logger.i("king_ad-FenveZoFeedAdLoaderImpl", "onAdFailed $failMsg")
            listener?.onAdRequest(param, "", failMsg)
        }

        override fun onAdReady(responses: MutableList<NativeAdsResponse>?) {
            // A null list and an empty list are both reported with code -10008.
            if (responses.isNullOrEmpty()) {
                Logger.i("king_ad-FenveZoFeedAdLoaderImpl", "onAdReady 广告请求结果为空")
                listener?.onAdRequest(param, "-10008", "广告请求结果为空")
            } else {
                val ads = mutableListOf<FeedAdBase>()
                responses.forEach {
                    // Responses with a blank title are dropped.
                    if (it.title.isBlank()) {
                        return@forEach
                    }
                    // skip ads that have neither images nor a video
                    if (it.imageUrls.isNullOrEmpty() && it.videoView == null) {
                        return@forEach
                    }
                    ads.add(loader.buildFeedAd(it, param, listener))
                }
                Logger.i("king_ad-FenveZoFeedAdLoaderImpl", "onAdReady 广告请求结果size ${ads.size}")
                // For example, three responses where two have blank titles and one has neither
                // images nor video leave ads empty, and this is reported like an empty result.
                if (ads.size > 0) {
                    listener?.onAdLoaded(ads)
                } else {
                    listener?.onAdRequest(param, "-10008", "广告请求结果为空")
                }
            }
        }
    }
}
