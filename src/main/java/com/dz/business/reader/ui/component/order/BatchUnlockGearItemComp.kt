/*
 * Item view for one batch unlock gear. setData2 stores the gear and renders its price,
 * struck-through original price, unlock count and selected state. A tap on the item passes the
 * bound gear to the GearActionListener. The selected look is drawn only from gear.isSelected; the
 * item never changes that state itself.
 */
package com.dz.business.reader.ui.component.order

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.reader.data.BatchUnlockGear
import com.dz.business.reader.databinding.ReaderBatchUnlockGearItemCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

class BatchUnlockGearItemComp @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : UIConstraintComponent<ReaderBatchUnlockGearItemCompBinding, BatchUnlockGear>(
  context, attrs, defStyleAttr
), ActionListenerHost<BatchUnlockGearItemComp.GearActionListener> {

  /**
   * Set by the host; while it is null, taps are dropped.
   */
  override var mActionListener: GearActionListener? = null

  override fun initListeners() {

  }

  private fun setViewData(gear: BatchUnlockGear) {
    mViewBinding.tvMoney.text = gear.price
    mViewBinding.tvOriginPriceValue.text = gear.srcPriceText
    // OR-ing keeps the existing paint flags, and rebinding only sets the same flag again.
    mViewBinding.tvOriginPriceValue.paintFlags =
      mViewBinding.tvOriginPriceValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    // Selection comes from the data, so the list must rebind items to move the highlight.
    mViewBinding.clRoot.isSelected = gear.isSelected
    mViewBinding.tvChapterNum.text = gear.unlockNum.toString()
  }

  override fun initListener() {
    // Taps before any data is bound are ignored because mData is null.
    setClickListener(this) {
      mData?.let {
        mActionListener?.onGearClick(it)
      }
    }
  }

  override fun initData() {
  }

  override fun setData2(data: BatchUnlockGear?) {
    super.setData2(data)
    // A null gear is stored but leaves the previous texts on screen.
    data?.let { setViewData(it) }
  }

  interface GearActionListener : ActionListener {
    fun onGearClick(bean: BatchUnlockGear)
  }

  /**作为item,关联的cell */
  override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

  /**作为item,关联的recyclerView */
  override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

  /**作为item,绑定的数据在adapter的position */
  override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)
}
