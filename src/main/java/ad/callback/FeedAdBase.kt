/*
 * Holds the state of one feed ad: its load parameters, shown view, template material and result
 * listener, each null until set; toString prints only the slot id of the material.
 */
package ad.callback

import android.view.View

import com.dz.platform.ad.base.api.feed.FeedAdLoadParam

abstract class FeedAdBase {
    var adLoadParam // 广告位加载参数
            : FeedAdLoadParam? = null
    var adView // ADView
            : View? = null
    var adMaterial
            : TemplateFeedAd? = null
    var adListener // 广告加载结果回调
            : FeedAdLoadListener? = null
    override fun toString(): String {
        return "FeedAd{" +
                "mFeedAdListener=" + adListener.toString() +
                ", loadAdParam=" + adLoadParam.toString() +
                ", feedAdMaterial=" + adMaterial?.adSlotId +
                '}'
    }
}
