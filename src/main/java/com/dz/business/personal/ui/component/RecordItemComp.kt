/*
 * Binds one purchase or consumption record row in a list. setData2 copies title, time and asset
 * amount straight into their views. It shows the description line only when there is text for it.
 * It shows the month header only when the record is flagged for it. The other overrides are left
 * empty.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.personal.data.OrderRecordVo
import com.dz.business.personal.databinding.PersonalRecordsItemCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * @Describe 充值与消费记录购买记录 item
 */
class RecordItemComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalRecordsItemCompBinding, OrderRecordVo>(
    context, attrs, defStyleAttr
) {

    override fun getServerCid() {

    }

    override fun getStatus() {

    }

    override fun initListeners() {
    }

    /**
     * A null record leaves every view as it was.
     */
    override fun setData2(vo: OrderRecordVo?) {
        super.setData2(vo)
        vo?.let {
            mViewBinding.tvTitle.text = vo.title
            mViewBinding.tvRechargeDate.text = vo.ctime
            mViewBinding.tvAssets.text = vo.asset
            // A null description and an empty one both hide the line with GONE, so it takes no
            // space in the row.
            if ((vo.description?.length ?: 0) > 0) {
                mViewBinding.tvDesc.visibility = View.VISIBLE
                mViewBinding.tvDesc.text = vo.description
            } else {
                mViewBinding.tvDesc.visibility = View.GONE
            }
            // showMonth is nullable: only true shows the month header, while null or false hides
            // it.
            if (vo.showMonth == true) {
                mViewBinding.tvMonth.text = vo.month
                mViewBinding.tvMonth.visibility = View.VISIBLE
            } else {
                mViewBinding.tvMonth.visibility = View.GONE
            }
        }
    }

    // < Cell >
    override fun getRecyclerCell(): RecyclerCell<*> = CellExposeUtils.findCell(this)
    override fun getRecyclerView(): DzRecyclerView = CellExposeUtils.getParentRecyclerView(this)
    override fun getRecyclerViewItemPosition(): Int =
        CellExposeUtils.getAdapterPosition(this)
    // </ Cell >
}
