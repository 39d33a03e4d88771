/*
 * Shows the recharged and reward balances and wires two navigation actions. bindLifecycle
 * registers three observers, and each one calls getServerCid, which rereads BBaseKV.amount and
 * BBaseKV.award and formats them. getStatus sets click handlers that first record a SourceNode
 * with origin "grzx" and then start either the account route or the recharge route.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.personal.databinding.PersonalFragmentKandianBinding
import com.dz.business.track.trace.SourceNode
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import data.BBaseKV
import personal.settings.api.PersonalSettingsSource
import track.SourceTracker

class PersonalKandianComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFragmentKandianBinding, UserInfo>(
    context,
    attrs,
    defStyleAttr
) {

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.bindLifecycle(lifecycleOwner, lifecycleTag)
        PersonalSettingsSource.source.observeUserInfoCache()
            .observe(lifecycleOwner, { getServerCid() })
        PersonalSettingsSource.source.observeCheckPrivacy()
            .observe(lifecycleOwner, { getServerCid() })
        PersonalSettingsSource.source.observeSubscribeType()
            .observe(lifecycleOwner, { getServerCid() })
    }

    override fun initListeners() {
        mViewBinding.tvKandianConsumeRecord
    }

    override fun getServerCid() {
        val amount = BBaseKV.amount
        // Only values strictly above 100000 collapse to "10万+", so 100001 shows "10万+" while
        // 100000 shows "100000"; -1 shows "--", and every other value, including 0 and other
        // negatives, is printed as is.
        mViewBinding.tvKandianRechargedBalance.text = when {
            amount > 100000 -> "10万+"      // > 10万
            amount == -1 -> "--"          // == -1 --
            else -> amount.toString()       // 其余显示原值
        }
        val award = BBaseKV.award
        // The reward balance follows the same thresholds as the recharged balance.
        mViewBinding.tvKandianRewardBalance.text = when {
            award > 100000 -> "10万+"       // > 10万
            award == -1 -> "--"           // == -1 --
            else -> award.toString()        // 其余显示原值
        }
    }

    override fun getStatus() {
        // A tap on the whole component only reports a view click to Sensors and does not navigate.
        this.setOnClickListener {
            trackClick(it)
        }

        setClickListener(mViewBinding.tvKandianConsumeRecord) {
            //点击跳转我的账户
            SourceTracker.trackSource(SourceNode().apply {
                this.origin = "grzx"
                this.contentType = "account"
            })
            PersonalMR.get().goToMyAccount().start()
        }

        setClickListener(mViewBinding.btnKandianRecharge) {
            //点击跳转充值
            SourceTracker.trackSource(SourceNode().apply {
                this.origin = "grzx"
                this.contentType = "recharge"
            })
            RechargeMR.get().recharge().apply {
                // sourceType is set on the route before start; this entry uses 2, while the
                // expired-VIP card uses 4.
                this.sourceType = 2
            }.start()
        }
    }

    @SensorsDataInstrumented
    fun trackClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
