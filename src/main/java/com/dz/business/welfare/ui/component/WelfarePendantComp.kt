/*
 * Shows one welfare-page pendant image and reports it. Binding loads the image with 4dp rounded
 * corners and a placeholder, then records a sensor event and a pendant report. A click records a
 * source node, routes to the pendant's action and reports again. The pendant is kept from setData2
 * for the click listener set in getStatus.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.track.trace.SourceNode
import com.dz.business.welfare.R
import com.dz.business.welfare.data.Pendant
import com.dz.business.welfare.databinding.WelfarePendantBinding
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.base.utils.dp
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.common.router.SchemeRouter
import track.SourceTracker
import service.MainService
import ui.imageload.loadCenterCropRounded

class WelfarePendantComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : UIConstraintComponent<WelfarePendantBinding, Pendant>(context, attrs) {
    private var pendant: Pendant? = null
    private var layoutMode: Int = 0

    override fun setData2(data: Pendant?) {
        super.setData2(data)
        data?.let {
            pendant = data
            mViewBinding.ivPendant.loadCenterCropRounded(
                data.image,
                4.dp,
                R.drawable.bbase_bg_default_book_pendant,
                R.drawable.bbase_bg_default_book_pendant
            )
            // Binding uses codes 1 and 1, while the click path uses 2 for the sensor event and 0
            // for the report. Both run on every setData2 call with non-null data.
            data.trackToSensor(1)
            MainService.instance()?.reportPendant(data.id,data.activityId, 1)
        }
    }

    override fun initListeners() {
        layoutMode = ScreenUtils.getScreenWidth()
    }

    override fun getServerCid() {
    }

    override fun getStatus() {
        mViewBinding.ivPendant.setClickListener {
            pendant?.let { pendant ->
                SourceTracker.track(SourceNode().apply {
                    origin = "welfare_page"
                    channelId = "welfare_gj"
                    channelName = "福利页挂件"
                    // A null action becomes an empty string here, while routeUrl on the next step
                    // gets the raw value.
                    contentType = SchemeRouter.getActionParam(pendant.action ?: "")
                })
                SchemeRouter.routeUrl(pendant.action)
                MainService.instance()?.reportPendant(pendant.id,pendant.activityId,  0)
                pendant.trackToSensor(2)
            }
        }
    }
}
