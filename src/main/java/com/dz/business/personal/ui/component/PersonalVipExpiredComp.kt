/*
 * Card that the header adds when vipStatus is 2. The whole view is clickable: a tap records a
 * SourceNode with origin "grzx" and content type "open_vip", then opens the VIP route with
 * sourceType 4. No data is drawn in getServerCid.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.personal.databinding.PersonalFragmentVipExpiredBinding
import com.dz.business.track.trace.SourceNode
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.SourceTracker

class PersonalVipExpiredComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFragmentVipExpiredBinding, Int>(
    context,
    attrs,
    defStyleAttr
) {

    override fun initListeners() {
    }

    override fun getServerCid() {
    }

    override fun getStatus() {
        // The listener is set on the component itself, so a tap anywhere on the card starts the
        // flow.
        setClickListener(this) {
            SourceTracker.trackSource(SourceNode().apply {
                this.origin = "grzx"
                this.contentType = "open_vip"
            })
            RechargeMR.get().openVip().apply {
                this.sourceType = 4
            }.start()

        }
    }
}
