/*
 * Renders one payment-method row in a recycler list and reports taps on it. bindData writes the
 * bean's title and icon into the binding and decides how the selection tag looks. A row whose bean
 * is not valid is dimmed and cannot be chosen. A tap on a valid row sends the row's adapter
 * position and its bean to whichever ItemActionListener was assigned through mActionListener. The
 * cell, parent list and position are looked up from the view through CellExposeUtils each time
 * rather than stored.
 */
package com.dz.business.reader.ui.component.order

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.reader.databinding.ReaderPayWayItemCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadImage

/**
 * des 支付方式子元素
 */
class RechargePayWayItemComp : UIConstraintComponent<ReaderPayWayItemCompBinding, RechargePayWayBean>, ActionListenerHost<RechargePayWayItemComp.ItemActionListener> {
  private var actionListener:ItemActionListener? = null

  constructor(context: Context) : this(context, null, 0)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr)

  override fun getServerCid() {}

  override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

  override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

  /**
   * A null bean leaves the views showing whatever was bound before.
   */
  override fun bindData(bean: RechargePayWayBean?) {
    super.bindData(bean)
    bean?.let {
      mViewBinding.tvPayWayName.text=it.title
      mViewBinding.imgIcon.loadImage(it.icon)

      // An invalid method is drawn at 30% opacity and never shows as selected, even if its
      // isSelected flag is true.
      if (it.isValid){
        mViewBinding.rlRoot.alpha=1f
        mViewBinding.imgPaySelectTag.isSelected=it.isSelected
      }else{
        mViewBinding.rlRoot.alpha=0.3f
        mViewBinding.imgPaySelectTag.isSelected=false
      }


    }
  }

  interface ItemActionListener : ActionListener {
    fun onPayWaySelected(position:Int, bean:RechargePayWayBean)
  }

  override fun getRecyclerViewItemPosition(): Int {
     return CellExposeUtils.getAdapterPosition(this)
  }

  override var mActionListener: ItemActionListener?
      get() = actionListener
      set(value) {
          actionListener = value
      }


  override fun initListener() {
     // Taps on an invalid row, or before any data is bound, return without calling the listener.
     setClickListener(this) {
         mData?.let {
             if (!it.isValid){
                 return@setClickListener
             }
             actionListener?.onPayWaySelected(getRecyclerViewItemPosition(), it)
         }

     }
  }

  override fun initView() {}
}
