/*
 * Shows the coupon summary row on the recharge screen and opens the coupon picker when it is
 * tapped. A caller passes the coupon mode, gearType, money, the chosen coupon and the best coupon
 * through setBindData, which stores them and then renders the row through setData2 and
 * showCouponState. A tap, when online and in coupon mode 1, hands those stored values to the
 * rechargeCoupon intent from RechargeMR. The picked coupon comes back through callback, which
 * writes the discount text and passes the coupon on to the SelectCouponListener given to
 * setSelectCouponListener.
 */
package com.dz.business.recharge.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import app.toast.ToastUtils
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.intent.RechargeCouponIntent
import com.dz.business.recharge.databinding.RechargeCouponCompBinding
import com.dz.foundation.base.utils.NetworkUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class RechargeCouponComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeCouponCompBinding, RechargeCouponItemBean>(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Receives the coupon picked in the coupon intent; it is only reached when one has been
     * registered, since callback does nothing otherwise.
     */
    interface SelectCouponListener {
        fun onCouponSelected(couponItem: RechargeCouponItemBean?)
    }

    private var selectCouponListener: SelectCouponListener? = null
    /**
     * The best coupon is passed through to the picker as mOptimalCoupon; it is never used for
     * display here.
     */
    private var optimalCoupon: RechargeCouponItemBean? = null
    /**
     * Only the value 1 enables coupons: any other value, null included, shows the no-coupon state
     * and makes taps do nothing. It stays 0 until setBindData runs.
     */
    private var couponType: Int? = 0
    private var gearType: Int? = 0
    private var money: Double? = 0.0

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

    }

    /**
     * State choice: a couponType other than 1 gives state 1 with the arrow hidden; couponType 1
     * with no item gives state 2; couponType 1 with an item gives state 3, so a moneyText of "5"
     * shows as "-5".
     */
    override fun setData2(itemData: RechargeCouponItemBean?) {
        super.setData2(itemData)
        if (couponType == null || couponType != 1) {
            showCouponState(1, "暂无优惠券")
            mViewBinding.imgArrow.visibility = View.GONE
        } else {
            // Copies this component's current visibility onto the arrow instead of forcing it
            // visible; later visibility changes of the row are not tracked.
            mViewBinding.imgArrow.visibility = this@RechargeCouponComp.visibility
            if (itemData == null) {
                showCouponState(2, "暂无可用优惠券")
            } else {
                showCouponState(3, "-${itemData.moneyText}")
            }
        }
    }

    /**
     * 1=none_coupon, 2=none_used_coupon, 3=used_coupon
     */
    private fun showCouponState(type: Int, text: String) {
        // Only state 3 is styled as an active discount, with the accent colour and bold type;
        // states 1 and 2 share the muted regular style. Both branches use 13sp.
        when (type) {
            3 -> {
                mViewBinding.tvCouponMoney.setTextColor(
                    getColorCompat(com.dz.business.recharge.R.color.common_FF7238)
                )
                mViewBinding.tvCouponMoney.typeface = Typeface.DEFAULT_BOLD
                mViewBinding.tvCouponMoney.textSize = 13f
            }
            else -> {
                mViewBinding.tvCouponMoney.setTextColor(
                    getColorCompat(com.dz.business.recharge.R.color.common_40_000000)
                )
                mViewBinding.tvCouponMoney.typeface = Typeface.DEFAULT
                mViewBinding.tvCouponMoney.textSize = 13f
            }
        }
        mViewBinding.tvCouponMoney.text = text
    }

    /**
     * Returns whatever the money label shows now, so after a pick through callback it is the "-"
     * discount text and not one set by showCouponState.
     */
    fun getCouponText(): String {
        return mViewBinding.tvCouponMoney.text.toString()
    }

    /**
     * 绑定数据
     */
    fun setBindData(
        couponType: Int?,
        gearType: Int?,
        money: Double?,
        selectCoupon: RechargeCouponItemBean?,
        optimalCoupon: RechargeCouponItemBean?
    ) {
        // All fields are stored before setData2 runs because setData2 reads couponType; swapping
        // the order would render the row with the previous mode.
        this.couponType = couponType
        this.gearType = gearType
        this.money = money
        this.optimalCoupon = optimalCoupon
        setData2(selectCoupon)
    }

    fun setSelectCouponListener(selectCouponListener: SelectCouponListener) {
        this.selectCouponListener = selectCouponListener
    }

    override fun getServerCid() {
    }

    override fun initListener() {
        setClickListener(this@RechargeCouponComp) {
            // When offline, a tap only shows a toast and never opens the picker.
            if (!NetworkUtils.isConnected(context)) {
                ToastUtils.showIfNotEmpty("网络异常，请稍后重试")
                return@setClickListener
            }
            if (couponType == 1) {
                // The picker receives the coupon currently bound (mData) as the selection, plus
                // the stored best coupon, gearType and money; its result returns through callback,
                // registered under this component's uiId.
                RechargeMR.getInstance().rechargeCoupon().apply {
                    mOptimalCoupon = optimalCoupon
                    selectCoupon = mData
                    this.gearType = this@RechargeCouponComp.gearType
                    this.money = this@RechargeCouponComp.money
                    setCallback(uiId, callback)
                    start()
                }
            }
        }
    }

    override fun initListeners() {
    }

    /**
     * callback is read when a tap runs, not when initListener registers the click handler.
     */
    private val callback: RechargeCouponIntent.RechargeCouponCallback = object : RechargeCouponIntent.RechargeCouponCallback {
        @SuppressLint("SetTextI18n")
        override fun onCouponSelected(couponBean: RechargeCouponItemBean) {
            // With no listener set, the picked coupon is dropped and the label stays as it was.
            // The label text is written directly, without going through showCouponState.
            selectCouponListener?.run {
                mViewBinding.tvCouponMoney.text = "-${couponBean?.moneyText}"
                onCouponSelected(couponBean)
            }
        }
    }
}
