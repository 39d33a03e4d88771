/*
 * Wraps one ad response from the Fenvezo SDK in the TemplateFeedAd interface. The getters read
 * fields from that response, style and type are worked out from its media type, layout style and
 * interaction type, and view binding, resume and destroy calls are passed on to it. The loader
 * sets adsResponse, feedAd and listener just after building the object; before that every getter
 * returns null or an empty value. setListener wraps the template listener in
 * DownloadListenerAdapter, which passes download events on and uses the downloading flag to report
 * to the load listener once per download.
 */
package app.ad.feed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ad.callback.FeedAdBase
import ad.callback.FeedAdLoadListener
import ad.callback.TemplateFeedAd
import com.fenvezo.polyunion.listener.FenveZoAppDownloadListener
import com.fenvezo.polyunion.view.NativeAdsResponse
import com.fenvezo.polyunion.view.NativeSelfRenderAdContainer
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.DeviceUtils2

class FenvezoFeedAd : TemplateFeedAd {

    var adsResponse: NativeAdsResponse? = null
    var listener: FeedAdLoadListener? = null
    /**
     * The FeedAdBase that owns this renderer; it is the object passed back in each load-listener
     * callback.
     */
    var feedAd: FeedAdBase? = null
    /**
     * Set by the first positive progress update and cleared when a download fails or finishes, so
     * a new download reports again.
     */
    private var downloading: Boolean = false

    companion object {

        private const val STYLE_BIG_IMG = "ad_style_big_img"
        private const val STYLE_VIDEO = "ad_style_video"
        private const val STYLE_THREE_IMG = "ad_style_three_img"

    }

    /**
     * Maps the SDK's numeric ad source code to a platform string; an unknown or null code gives an
     * empty string.
     */
    override fun getAdPlatform(): String {
        return when (adsResponse?.adSource?.code) {
            32 -> "1"
            34 -> "0"
            57 -> "2"
            85 -> "3"
            123 -> "4"
            else -> ""
        }
    }

    override fun getId(): String {
        return ""
    }

    /**
     * Read through the owning FeedAdBase, so this is null until the loader assigns feedAd.
     */
    override fun getAdSlotId(): String? {
        return feedAd?.adLoadParam?.adIdItem?.id
    }

    override fun getAppName(): String? {
        return adsResponse?.appName
    }

    override fun getTitle(): String? {
        return adsResponse?.title
    }

    override fun getDesc(): String? {
        return adsResponse?.desc
    }

    override fun getIconUrl(): String? {
        return adsResponse?.logoUrl
    }

    override fun getImageUrls(): List<String>? {
        return adsResponse?.imageUrls
    }

    /**
     * Interaction type 2 gives 1; any other value, including a null response, gives 0.
     */
    override fun getType(): Int? {
        return when (adsResponse?.interactionType) {
            2 -> 1
            else -> 0
        }
    }

    /**
     * For example, media type 1 with layout style 0 and three image URLs gives STYLE_THREE_IMG,
     * and with one URL gives STYLE_BIG_IMG; media type 2 gives STYLE_VIDEO; anything else gives an
     * empty string.
     */
    override fun getStyleName(): String {
        when (adsResponse?.selfRenderAdMediaType) { //自渲染广告资源类型
            1 -> { //图片
                return when (adsResponse?.selfRenderAdStyle) { //图片排版样式 1：1图 3：3图
                    1 -> STYLE_BIG_IMG
                    3 -> STYLE_THREE_IMG
                    else -> {
                        // This fallback applies only when the layout style is neither 1 nor 3, so
                        // the image count decides.
                        if ((adsResponse?.imageUrls?.size ?: 0) >= 3) {
                            STYLE_THREE_IMG
                        } else {
                            STYLE_BIG_IMG
                        }
                    }
                }
            }
            2 -> { //视频
                return STYLE_VIDEO
            }
            else -> return ""
        }
    }

    /**
     * Image-only responses have no video view, so this returns null for them.
     */
    override fun getAdView(): View? {
        val adView = adsResponse?.videoView  // null 视频资源
        return adView
    }

    override fun bindView(adView: ViewGroup?, context: Context?, anchorView: View?) {
        adsResponse?.registerNativeClickableView(adView, context, anchorView)
    }

    override fun createContainer(context: Context): ViewGroup? {
        return NativeSelfRenderAdContainer(context)
    }

    override fun resume() {
        adsResponse?.onResume()
    }

    override fun onPause() {

    }

    override fun render() {
        listener?.onAdClicked(feedAd)
    }

    override fun destroy() {
        adsResponse?.onDestroy()
    }

    override fun setListener(listener: TemplateFeedAd.TemplateAdListener?) {
        adsResponse?.setAppDownloadListener(DownloadListenerAdapter(listener, this))
    }

    /**
     * True only when the response's package is installed and its interaction type is 2; either
     * check failing gives false.
     */
    override fun isValid(): Boolean {
        return (DeviceUtils2.isPackageInstalled(AppModule.application, adsResponse?.packageName) && adsResponse?.interactionType == 2)
    }

    class DownloadListenerAdapter(
        private val listener: TemplateFeedAd.TemplateAdListener?,
        private val outer: FenvezoFeedAd,
    ) : FenveZoAppDownloadListener {

        override fun onDownloadFailed() {
            listener?.onDownloadFailed()
            outer.downloading = false
        }

        /**
         * Clearing the flag after the callbacks lets the next progress update count as a new
         * download.
         */
        override fun onDownloadFinished() {
            listener?.onDownloadFinished()
            outer.listener?.onAdExposed(outer.feedAd)
            outer.downloading = false
        }

        override fun onDownloadPaused() {
            listener?.onDownloadPaused()
        }

        override fun onIdle() {
            listener?.onIdle()
        }

        override fun onInstalled() {
            listener?.onInstalled()
            outer.listener?.onAdClosed(outer.feedAd)
        }

        /**
         * Progress 0 never sets the flag; the first update above 0 notifies the load listener
         * once, and later updates such as 40 or 80 only reach the template listener.
         */
        override fun onProgressUpdate(progress: Int) {
            if (progress > 0 && !outer.downloading) {
                outer.listener?.onAdSkipped(outer.feedAd)
                outer.downloading = true
            }
            listener?.onProgressUpdate(progress)
        }

    }

}
