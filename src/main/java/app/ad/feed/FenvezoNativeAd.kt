package app.ad.feed

import ad.callback.FeedAdBase
import com.fenvezo.polyunion.view.NativeAdsResponse

/** A loaded Fenvezo feed ad: the SDK's response beside the load param, material and listener. */
class FenvezoNativeAd : FeedAdBase() {
    var adsResponse: NativeAdsResponse? = null
}
