/*
 * Turns feed-ad lifecycle callbacks into tracking events. Every listener method writes a debug
 * log. onAdClicked, onAdFinished and onAdRewarded stop there; the others call logAdEvent with a
 * type code and an action string. logAdEvent reads the load parameters and the ad material,
 * replaces any null with an empty string, and maps platform and scene through getChannelName and
 * getSceneTag. The one piece of state, skipNextFinish, links onAdSkipped and onAdExposed, so the
 * first exposure after construction or after each skip produces no event.
 */
package ad.track

import ad.callback.FeedAdBase
import ad.callback.FeedAdLoadListener
import ad.callback.TemplateFeedAd
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.platform.ad.base.api.feed.FeedAdLoadParam

class FeedAdLogInterceptor : FeedAdLoadListener {
    /**
     * Starts false. onAdSkipped resets it to false and onAdExposed sets it to true the first time,
     * so the sequence skip, exposed, exposed yields one "3"/"success" event, on the second
     * exposure.
     */
    private var skipNextFinish = false

    override fun onAdLoaded(fcadList: List<FeedAdBase>?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onAdLoaded")
        // Null or empty lists produce no event, and only the first item is reported even when
        // several ads loaded.
        if (fcadList.isNullOrEmpty()) return
        val fcad = fcadList[0];
        logAdEvent("0", "success", "", fcad.adLoadParam,fcad.adMaterial)
    }

    override fun onAdRequest(inputParam: FeedAdLoadParam?, requestItem: String?, adPlatform: String?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onError")
        // The failure reason joins requestItem and adPlatform with " _ ", and the string template
        // writes a null value as "null".
        logAdEvent("0", "failure", "$requestItem _ $adPlatform", inputParam, null)
    }

    override fun onAdLoadStart(inputParam: FeedAdLoadParam?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onAdLoadStart actionPage ${inputParam?.actionPage}")
        logAdEvent("0", "begin", "", inputParam, null)
    }

    override fun onAdReady(fcad: FeedAdBase?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onAdClicked isOpenApp ${fcad?.adMaterial?.isValid()}")
        // A null ad produces no event at all.
        if (fcad != null) {
            logAdEvent("2", "", "", fcad.adLoadParam, fcad.adMaterial)

            // A valid material gets both events from the same call, so it is counted under "2" and
            // under "5".
            if (fcad.adMaterial?.isValid() == true) {
                logAdEvent("5", "", "", fcad.adLoadParam, fcad.adMaterial)
            }
        }
    }

    override fun onAdError(fcad: FeedAdBase?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onAdShow")
        // Unlike onAdReady, this still sends an event when fcad is null, with empty ad fields.
        logAdEvent("1", "", "", fcad?.adLoadParam, fcad?.adMaterial)
    }

    override fun onAdClicked(fcad: FeedAdBase?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onAdClosed")
    }

    override fun onAdClosed(fcad: FeedAdBase?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onInstallFinish")
        logAdEvent("4", "success", "", fcad?.adLoadParam, fcad?.adMaterial)
    }

    override fun onAdFinished(fcad: FeedAdBase?) {
        // 此回调不记录
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onAdRenderFail")
    }

    override fun onAdSkipped(fcad: FeedAdBase?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onDownloadStart")
        skipNextFinish = false
        logAdEvent("3", "begin", "", fcad?.adLoadParam, fcad?.adMaterial)

    }

    override fun onAdExposed(fcad: FeedAdBase?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onDownloadFinish")
        // The first exposure since the last reset only arms the flag; every later exposure until
        // the next onAdSkipped is tracked.
        if (!skipNextFinish) {
            skipNextFinish = true;
            return
        }
        logAdEvent("3", "success", "", fcad?.adLoadParam, fcad?.adMaterial)
    }

    override fun onAdRewarded(fcad: FeedAdBase?) {
        Logger.debug("king_log_adListener", "FeedAdLogInterceptor onAdRenderSuccess")
    }

    fun logAdEvent(type: String, result: String, errorDetail: String, loadParam: FeedAdLoadParam?, material: TemplateFeedAd?) {
        // Every field falls back to an empty string, so a null loadParam or material still sends
        // an event with blank fields.
        DzTrackEvents.instance.adEvent()
            .withEventType(type)
            .withAdFrom(getChannelName(loadParam))
            .withSceneType(getSceneTag(loadParam))
            .withActionType(result)
            .withFailureReason(errorDetail)
            .withActionPage(loadParam?.actionPage?:"")
            .withAdPlatform(material?.getAdPlatform() ?: "")
            .withAdid(loadParam?.adIdItem?.id?:"")
            .withBookId(loadParam?.bookId?:"")
            .withTaskId(material?.getId() ?: "")
            .track()
    }

    fun getChannelName(loadParam: FeedAdLoadParam?): String {
        // A null param, item or platform compares unequal and yields "".
        return if (loadParam?.adIdItem?.adPlatform == "type_fenvezo") {
            //卓易
            "zhuoyi"
        } else ""
    }

    fun getSceneTag(loadParam: FeedAdLoadParam?): String {
        // A null sceneType becomes "" and, like any unlisted value, maps to "".
        return when (loadParam?.sceneType ?: "") {
            "reader_bottom" -> "ditong"
            "reader_insert_page" -> "chaye"
            "reader_notice" -> "gonggao"
            else -> ""
        }
    }
}
