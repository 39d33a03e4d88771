/*
 * Renders one coupon card in the coupon dialog list and reports taps on usable cards. setData2
 * fills the title, the optional scene line, expiry, amount and limit from a RechargeCouponItemBean
 * and styles the card by its couponType. initListener forwards taps on couponType 0 cards, with
 * their list position, to the CouponItemClickListener held in mActionListener.
 */
package com.dz.business.recharge.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.recharge.databinding.RechargeCouponDialogItemCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

class RechargeCouponDialogItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeCouponDialogItemCompBinding, RechargeCouponItemBean>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<RechargeCouponDialogItemComp.CouponItemClickListener> {

    /**
     * The position comes from getRecyclerViewItemPosition and arrives together with the tapped
     * coupon.
     */
    interface CouponItemClickListener : ActionListener {
        fun onItemClick(position: Int, couponItem: RechargeCouponItemBean?)
    }

    override var mActionListener: CouponItemClickListener? = null

    override fun initListeners() {
    }

    override fun setData2(itemData: RechargeCouponItemBean?) {
        super.setData2(itemData)
        // A null item returns early, so the views keep whatever an earlier bind left in them.
        itemData ?: return
        mViewBinding.tvTitle.text = itemData.name
        // The scene line is hidden when useScene is null or empty, which removes that row from the
        // card.
        if (!TextUtils.isEmpty(itemData.useScene)) {
            mViewBinding.tvDec.text = itemData.useScene
            mViewBinding.tvDec.visibility = View.VISIBLE
        } else {
            mViewBinding.tvDec.visibility = View.GONE
        }
        mViewBinding.tvTime.text = itemData.expireDaysDesc
        mViewBinding.tvMoney.text = itemData.moneyText
        mViewBinding.tvMoneyDes.text = itemData.limitDesc
        // couponType 0 marks a usable coupon: it gets the accent amount colour, and both halves
        // follow isSelected. Any other value forces both halves unselected, sets the default right
        // background and greys out the amount.
        if (itemData.couponType == 0) {
            mViewBinding.tvMoney.setTextColor(getColorCompat(com.dz.business.recharge.R.color.common_E55749_B45244))
            mViewBinding.tvCouponLeftRoot.isSelected = itemData.isSelected
            mViewBinding.tvCouponRightRoot.isSelected = itemData.isSelected
        } else {
            mViewBinding.tvCouponLeftRoot.isSelected = false
            mViewBinding.tvCouponRightRoot.isSelected = false
            mViewBinding.tvCouponRightRoot.setBackgroundResource(com.dz.business.recharge.R.drawable.recharge_coupon_dialog_item_right_default_bg)
            mViewBinding.tvMoney.setTextColor(getColorCompat(com.dz.business.recharge.R.color.common_FFB2B2B2))
        }
    }

    override fun getServerCid() {
    }


    override fun initListener() {
        setClickListener(this@RechargeCouponDialogItemComp) {
            val couponItem = mData ?: return@setClickListener
            // Taps on coupons whose couponType is not 0 are ignored, as are taps made before any
            // data is bound.
            if (couponItem.couponType == 0) {
                mActionListener?.run {
                    onItemClick(getRecyclerViewItemPosition(), couponItem)
                }
            }
        }
    }
}
