/*
 * Shows a VIP card whose tap records a tracking source node and then starts the VIP recharge flow
 * through RechargeMR. getServerCid copies the stored end date from BBaseKV into the expiry text.
 * subscribeEvent calls getServerCid again each time the user-info cache observable emits. The
 * three recycler overrides look up the enclosing cell, list and adapter position through
 * CellExposeUtils.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.personal.databinding.PersonalFragmentVipNormalBinding
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import personal.settings.api.PersonalSettingsSource
import data.BBaseKV
import track.SourceTracker

class PersonalVipNormalComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFragmentVipNormalBinding, Int>(context, attrs, defStyleAttr) {

    override fun initListeners() {

    }

    override fun initListener() {
        setClickListener(this) {
            // The node is set before start() is called, so the tracker already holds this origin
            // and contentType when the recharge flow launches.
            SourceTracker.setSourceNode(
                SourceNode().apply {
                    origin = "grzx"
                    contentType = "open_vip"
                }
            )
            // sourceType is set on the returned request inside apply, so start() runs with the
            // value 4 already in place.
            RechargeMR.get().openVip().apply {
                sourceType = 4
            }.start()
        }
    }

    override fun getServerCid() {
        val date2 = BBaseKV.svipEndDate2
        // An empty stored date leaves the text view as it was, so the layout default or an earlier
        // date stays visible.
        if (date2.isNotEmpty()) {
            mViewBinding.tvVipExpiresDate.text = date2
        }
    }

    override fun subscribeEvent(owner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(owner, lifecycleTag)
        PersonalSettingsSource.get().observeUserInfoCache()
            .observe(owner) {
                getServerCid()
            }
    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        // These three overrides all delegate to CellExposeUtils, using this view to find its place
        // in the parent list.
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
