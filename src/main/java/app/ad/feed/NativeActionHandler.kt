/*
 * Receives the SDK's action events for one ad response and passes show, click, close and error
 * events to the FeedAdLoadListener given to bind, with the bound FeedAdBase as the argument. Until
 * bind runs, both fields are null and every event is dropped. Express-render, dislike-dialog and
 * download-confirm events are ignored.
 */
package app.ad.feed

import android.view.View
import ad.callback.FeedAdBase
import ad.callback.FeedAdLoadListener
import com.fenvezo.polyunion.view.NativeAdsResponse

class NativeActionHandler : NativeAdsResponse.NativeActionListener {

    private var feedAd: FeedAdBase? = null
    private var callback: FeedAdLoadListener? = null

    fun bind(feedAd: FeedAdBase, callback: FeedAdLoadListener?) {
        this.feedAd = feedAd
        this.callback = callback
    }

    override fun onAdShow() {
        callback?.onAdError(feedAd)
    }

    override fun onAdClick(url: String) {
        callback?.onAdReady(feedAd)
    }

    override fun onAdClose(cancelReason: String) {
        callback?.onAdClicked(feedAd)
    }

    override fun onExpressRenderSuccess(bannerView: View, width: Float, height: Float) {
    }

    override fun onExpressRenderFail(errorMsg: String) {
    }

    override fun onExpressRenderTimeout() {
    }

    /**
     * Errors carry no load param and an empty code, so only the message identifies the failure.
     */
    override fun onError(errorMsg: String) {
        callback?.onAdRequest(null, "", errorMsg)
    }

    override fun onDislikeDialogShow() {
    }

    override fun onDownloadConfirmDialogDismissed() {
    }

}
