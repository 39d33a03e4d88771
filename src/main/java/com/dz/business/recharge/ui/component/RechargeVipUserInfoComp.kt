/*
 * Shows a VIP header with the user's avatar, nickname and subtitle from a RechargeVipBean. It
 * restyles the VIP tag and text colours from vipStatus on every bind. bindData is the entry point
 * and calls setViewColor each time, so a rebind with a new status fully replaces the previous
 * styling. The recycler hooks locate the enclosing cell, list and adapter position through
 * CellExposeUtils.
 */
package com.dz.business.recharge.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.data.bean.RuleBean
import com.dz.business.recharge.R
import com.dz.business.recharge.data.bean.RechargeVipBean
import com.dz.business.recharge.databinding.RechargeVipUserInfoCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadImage

class RechargeVipUserInfoComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeVipUserInfoCompBinding, RechargeVipBean>(
    context,
    attrs,
    defStyleAttr
) {

    var vipRule: RuleBean? = null

    override fun initListeners() {

    }

    override fun bindData(bean: RechargeVipBean?) {
        super.bindData(bean)
        bean?.let {
            // A failed avatar load falls back to the default avatar drawable.
            mViewBinding.imgUserIcon.loadImage(it.avatar, error = R.drawable.bbase_ic_default_avatar)
            // orEmpty makes a null nickname or subtitle clear the text rather than leave an
            // earlier value.
            mViewBinding.tvUserId.text = it.nickName.orEmpty()
            mViewBinding.tvVipState.text = it.subtitle.orEmpty()
            setViewColor(it.vipStatus)
        }
    }

    fun setVipRuleData(rule: RuleBean) {
        vipRule = rule
    }

    /**
     * vip状态需要更新的view的颜色
     */
    private fun setViewColor(vipStatus: Int?) {
        // Only status 1 gets the VIP tag icon and the 8F2D05-named text colours.
        if (vipStatus != null && vipStatus == 1) {
            mViewBinding.imgVipTag.visibility = VISIBLE
            mViewBinding.imgVipTag.setImageResource(R.drawable.recharge_vip_info_tag_ic)
            mViewBinding.tvUserId.setTextColor(getColorCompat(R.color.common_FF8F2D05))
            mViewBinding.tvVipState.setTextColor(getColorCompat(R.color.common_80_8F2D05))
        } else {
            // The tag is hidden only for status 0; null or any other value, such as 2, still shows
            // the default tag icon, with white text.
            mViewBinding.imgVipTag.visibility = if (vipStatus != null && vipStatus == 0) GONE else VISIBLE
            mViewBinding.imgVipTag.setImageResource(R.drawable.recharge_vip_info_tag_ic_default)
            mViewBinding.tvUserId.setTextColor(getColorCompat(R.color.common_FFFFFF_FFFFFF))
            mViewBinding.tvVipState.setTextColor(getColorCompat(R.color.common_60_FFFFFF_in))
        }
    }

    /**
     * These hooks resolve position data from the view hierarchy through CellExposeUtils rather
     * than from stored fields.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    /**
     * getServerCid and getStatus are left empty in this component.
     */
    override fun getServerCid() {

    }

    override fun getStatus() {

    }
}
