/*
 * Shows a card that, when tapped, records the same source node and starts the same VIP recharge
 * request as PersonalVipNormalComp. Its subtitle comes from BBaseKV.vipTips2, or from a fixed
 * fallback string when that value is empty. getServerCid and the user-info cache observer write
 * the subtitle in the same way, so the text is refreshed on every cache emission.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.personal.databinding.PersonalFragmentVipNotBinding
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import personal.settings.api.PersonalSettingsSource
import data.BBaseKV
import track.SourceTracker

class PersonalVipNotComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFragmentVipNotBinding, Int>(context, attrs, defStyleAttr) {

    override fun initListeners() {

    }

    override fun initListener() {
        setClickListener(this) {
            SourceTracker.setSourceNode(
                SourceNode().apply {
                    origin = "grzx"
                    contentType = "open_vip"
                }
            )
            // sourceType is 4 here as in PersonalVipNormalComp, so both cards start the recharge
            // request with the same source type.
            RechargeMR.get().openVip().apply {
                sourceType = 4
            }.start()
        }
    }

    override fun getServerCid() {
        // Unlike the expiry date in the other card, an empty value does not keep the old text:
        // ifEmpty substitutes the fallback, so the subtitle is overwritten on every call.
        mViewBinding.tvUnvipSubtitle.text = BBaseKV.vipTips2.ifEmpty {
            "海量书籍免费看"
        }
    }

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        PersonalSettingsSource.get().observeUserInfoCache()
            .observe(lifecycleOwner) {
                // This repeats getServerCid's body instead of calling it, so a change to the
                // source key or the fallback must be made in both places.
                mViewBinding.tvUnvipSubtitle.text = BBaseKV.vipTips2.ifEmpty {
                    "海量书籍免费看"
                }
            }
    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        // The recycler overrides delegate to CellExposeUtils with this view, in the same way as in
        // the other card.
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
