/*
 * Retries a failed feed ad load with the next entry of the component's mData load parameters.
 */
package com.dz.business.ad.ui

import ad.load.LoadCallback
import com.dz.foundation.base.utils.Logger

class IndexLoadCallback(
    private val index: Int,
    private val comp: NormalFeedAdComp,
) : LoadCallback {

    override fun onAdFailed() {
        val nextIndex = index + 1
        Logger.error(
            "king_ad-adListener",
            "doLoadOnIndex onAdFailed mData!!.size ${comp.mData!!.size}  index: $nextIndex"
        )
        // Example: with three parameters, a failure at index 2 gives nextIndex 3, which is not
        // below the size, so the chain stops.
        if (comp.mData!!.size > nextIndex) {
            comp.loadAdOnIndex(nextIndex)
        }
    }

}
