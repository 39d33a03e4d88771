/*
 * Renders one coupon row from a CouponVo. First it copies the plain text fields, hiding the
 * description when there is none. Then it styles the row by vo.type. Type 1 gets warm colours and
 * a use button. Types 2 and 3 get grey colours and a stamp image. Tapping the use button records a
 * SourceNode with SourceTracker and then starts either the recharge route or the open-VIP route,
 * passing the coupon id. All of this happens in bindData; the init hooks do nothing.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.personal.R
import com.dz.business.personal.data.CouponVo
import com.dz.business.personal.databinding.PersonalCouponItemBinding
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.SourceTracker

class CouponItemComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) :
    UIConstraintComponent<PersonalCouponItemBinding, CouponVo>(context, attrs, defStyleAttr) {
    override fun initView() {}

    override fun initListener() {}

    override fun bindData(itemData: CouponVo?) {
        super.bindData(itemData)
        itemData?.also { vo ->
            mViewBinding.tvTitle.text = vo.title
            // Only null hides the description. An empty string still shows the bordered label with
            // no text.
            vo.des ?.let {
                mViewBinding.tvDesc.text = it
                mViewBinding.tvDesc.visibility = VISIBLE
            } ?: kotlin.run {
                mViewBinding.tvDesc.visibility = GONE
            }
            mViewBinding.tvExpireDate.text = vo.expireTime
            mViewBinding.tvPrice.text = vo.couponPrice
            mViewBinding.tvUnit.text = vo.couponUnit
            mViewBinding.tvLimitPrice.text = vo.limitPrice

            with(mViewBinding) {
                // Types other than 1, 2 and 3 skip this whole block. Colours, stamp, button
                // visibility and click handler then stay as an earlier bind left them.
                when (vo.type) {
                    1 -> {
                        // Type 1 is the only style with a visible use button and no stamp.
                        vAmountBg.setShapeBackground(
                            solidColor = getColorCompat(R.color.common_FFFFF3EA),
                            cornerRadius = DimenUtils.dpToPx(4f)
                        )
                        tvPrice.setTextColor(getColorCompat(R.color.common_only_FFE55749))
                        tvUnit.setTextColor(getColorCompat(R.color.common_only_FFE55749))
                        tvLimitPrice.setTextColor(getColorCompat(R.color.common_only_FFE55749))
                        tvDesc.setTextColor(getColorCompat(R.color.common_FFE55749_FF8A8A8A))
                        tvDesc.setShapeBackground(
                            cornerRadius = DimenUtils.dpToPx(2f),
                            strokeWidth = DimenUtils.dpToPx(0.5f),
                            strokeColor = getColorCompat(R.color.common_FFE55749_FF8A8A8A)
                        )
                        ivStamp.visibility = GONE
                        tvUse.visibility = VISIBLE
                        // The handler captures this vo, so the cId and jumpPosition used are the
                        // ones from this bind.
                        setClickListener(tvUse) {
                            // A new node is built on each tap. It is given to SourceTracker before
                            // start() so the source is already recorded when the target route
                            // launches.
                            val node = SourceNode()
                            node.origin = "grzx"
                            node.channelId = "coupon"
                            node.channelName = "个人中心优惠券点击使用"
                            // jumpPosition 0 opens recharge with sourceType 2. jumpPosition 1
                            // opens VIP purchase with sourceType 4. Any other value does nothing,
                            // and no source node is set, because setSourceNode is called only
                            // inside a branch.
                            when (vo.jumpPosition) {
                                0 -> {
                                    node.contentType = "recharge"
                                    SourceTracker.setSourceNode(node)
                                    RechargeMR.get().recharge().apply {
                                        sourceType = 2
                                        couponId = vo.cId
                                    }.start()
                                }
                                1 -> {
                                    node.contentType = "open_vip"
                                    SourceTracker.setSourceNode(node)
                                    RechargeMR.get().openVip().apply {
                                        sourceType = 4
                                        couponId = vo.cId
                                    }.start()
                                }
                            }
                        }
                    }
                    // Types 2 and 3 use identical grey colours and borders and differ only in the
                    // stamp drawable.
                    2 -> {
                        vAmountBg.setShapeBackground(
                            solidColor = getColorCompat(R.color.common_FFD0D0D0_FF555555),
                            cornerRadius = DimenUtils.dpToPx(4f)
                        )
                        tvPrice.setTextColor(getColorCompat(R.color.common_FFFFFFFF_FFD0D0D0))
                        tvUnit.setTextColor(getColorCompat(R.color.common_FFFFFFFF_FFD0D0D0))
                        tvLimitPrice.setTextColor(getColorCompat(R.color.common_FFFFFFFF_FFD0D0D0))
                        tvDesc.setTextColor(getColorCompat(R.color.common_FF9C9C9C))
                        tvDesc.setShapeBackground(
                            cornerRadius = DimenUtils.dpToPx(2f),
                            strokeWidth = DimenUtils.dpToPx(0.5f),
                            strokeColor = getColorCompat(R.color.common_FF9C9C9C)
                        )
                        ivStamp.setImageResource(R.drawable.personal_coupon_ic_stamp_used)
                        ivStamp.visibility = VISIBLE
                        // Hiding tvUse leaves any handler from an earlier type-1 bind unreachable,
                        // so a greyed coupon cannot trigger a jump.
                        tvUse.visibility = GONE
                    }
                    3 -> {
                        vAmountBg.setShapeBackground(
                            solidColor = getColorCompat(R.color.common_FFD0D0D0_FF555555),
                            cornerRadius = DimenUtils.dpToPx(4f)
                        )
                        tvPrice.setTextColor(getColorCompat(R.color.common_FFFFFFFF_FFD0D0D0))
                        tvUnit.setTextColor(getColorCompat(R.color.common_FFFFFFFF_FFD0D0D0))
                        tvLimitPrice.setTextColor(getColorCompat(R.color.common_FFFFFFFF_FFD0D0D0))
                        tvDesc.setTextColor(getColorCompat(R.color.common_FF9C9C9C))
                        tvDesc.setShapeBackground(
                            cornerRadius = DimenUtils.dpToPx(2f),
                            strokeWidth = DimenUtils.dpToPx(0.5f),
                            strokeColor = getColorCompat(R.color.common_FF9C9C9C)
                        )
                        // Type 3 shows the expired stamp where type 2 shows the used stamp.
                        ivStamp.setImageResource(R.drawable.personal_coupon_ic_stamp_expired)
                        ivStamp.visibility = VISIBLE
                        tvUse.visibility = GONE
                    }
                }
            }
        }
    }

    override fun initData() {}

    companion object
}
