/*
 * Binds one daily task row. setData2 fills the title, award, subtitle and button text, styles and
 * enables the button by status, and shows the read-duration panel for qualifying type-14 tasks.
 * The bound item is kept so that the click listener set in getStatus can pass it, with the
 * context, to the view model's handleDailyItemClick. A touch listener is bound only for clickable
 * states and dims the button while it is pressed, without consuming the touch.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dz.business.welfare.R
import com.dz.business.welfare.data.DailyItem
import com.dz.business.welfare.databinding.WelfareCommonTaskItemBinding
import com.dz.business.welfare.vm.WelfareCommonVM
import com.dz.foundation.base.utils.dp
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.component.obtainViewModel

/**
 * 视图
 */
class WelfareCommonTaskItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<WelfareCommonTaskItemBinding, DailyItem>(
    context, attrs, defStyleAttr
) {
    private var vm: WelfareCommonVM? = null
    /**
     * The last bound item. The click listener reads it and does nothing while it is null.
     */
    private var item: DailyItem? = null
    /**
     * Tracks whether the button is dimmed, so repeated DOWN or UP events change alpha only once.
     */
    private var pressed: Boolean = false

    override fun setData2(data: DailyItem?) {
        super.setData2(data)
        item = data
        mViewBinding.tvTitle.text = data?.title
        // INVISIBLE rather than GONE keeps the space of the award views, so the other views keep
        // their positions for type 14.
        if (data?.actionType == 14) {//阅读时长
            // 阅读时长不显示金额
            mViewBinding.ivAward.visibility = INVISIBLE
            mViewBinding.tvAwardNumber.visibility = INVISIBLE
        } else {
            mViewBinding.ivAward.visibility = VISIBLE
            mViewBinding.tvAwardNumber.text = "+${data?.award}"
            mViewBinding.tvAwardNumber.visibility = VISIBLE
        }
        mViewBinding.tvSubtitle.text = data?.subTitle
        mViewBinding.tvButton.text = data?.buttonText

        //领取状态 0.待领取  1.可领取  2.已领取
        when (data?.status) {
            // A null status, or one outside 0..2, matches no branch, so the button keeps its
            // earlier text color, background and enabled state. For status 0, types 8 until 13 (8
            // through 12) stay disabled and get no touch listener. For example, type 10 is
            // disabled and type 13 is enabled.
            0 -> {
                if (data.actionType in 8 until 13) {
                    mViewBinding.tvButton.isEnabled = false
                } else {
                    bindTouchListener()
                    mViewBinding.tvButton.isEnabled = true
                }
                mViewBinding.tvButton.setTextColor(getColorCompat(R.color.common_btn_FFFF6B35))
                // Status 0 gets an outlined button: a thin stroke in the text color, with no fill
                // passed.
                mViewBinding.tvButton.applyShapeBackground(
                    strokeWidth = 0.5F.dp,
                    strokeColor = getColorCompat(R.color.common_btn_FFFF6B35),
                    cornerRadius = 22.dp.toFloat()
                )
            }

            1 -> {
                bindTouchListener()
                mViewBinding.tvButton.isEnabled = true
                mViewBinding.tvButton.setTextColor(getColorCompat(R.color.common_FFFFFFFF))
                // Status 1 gets a filled button that switches to bgColorPressed while pressed.
                mViewBinding.tvButton.applyShapeBackground(
                    bgColor = getColorCompat(R.color.common_btn_FFFF9047),
                    bgColorStateType = 1,
                    bgColorPressed = getColorCompat(R.color.common_btn_FFFF6B35),
                    cornerRadius = 22.dp.toFloat()
                )
            }

            2 -> {
                mViewBinding.tvButton.isEnabled = false
                mViewBinding.tvButton.setTextColor(getColorCompat(R.color.common_FFFFFFFF))
                // Status 2 is shown disabled with the grey fill pair.
                mViewBinding.tvButton.applyShapeBackground(
                    bgColor = getColorCompat(R.color.common_btn_FFE7E7E7),
                    bgColorStateType = 1,
                    bgColorPressed = getColorCompat(R.color.common_btn_FFC9C9C9),
                    cornerRadius = 22.dp.toFloat()
                )
            }
        }

        // The panel needs both type 14 and a non-empty subItems list. Otherwise it is GONE and
        // takes no space.
        if (data?.actionType == 14 && (data.subItems?.isNotEmpty() == true)) {//阅读时长
            mViewBinding.readDuration.setData(data.subItems, data.totalMinutes, data.readMinutes)
            mViewBinding.readDuration.visibility = VISIBLE
        } else {
            mViewBinding.readDuration.visibility = GONE
        }
    }

    /**
     * Each call replaces the previous touch listener on tvButton.
     */
    private fun bindTouchListener() {
        mViewBinding.tvButton.setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!pressed) {
                            pressed = true
                            mViewBinding.tvButton.alpha = 0.5F
                        }
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        if (pressed) {
                            pressed = false
                            mViewBinding.tvButton.alpha = 1F
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        if (pressed) {
                            pressed = false
                            mViewBinding.tvButton.alpha = 1F
                        }
                    }

                    else -> {}
                }

                // Returning false leaves the touch unconsumed, so the click listener from
                // getStatus still receives it.
                return false
            }
        })
    }

    override fun initListeners() {
        vm = obtainViewModel(WelfareCommonVM::class.java)
    }

    override fun getServerCid() {
        // Gives the row 16dp of horizontal padding and 14dp of vertical padding.
        this.setPadding(16.dp, 14.dp, 16.dp, 14.dp)
    }

    override fun getStatus() {
        mViewBinding.tvButton.setClickListener {
            if (item == null) return@setClickListener
            vm?.handleDailyItemClick(context, item!!)
        }
    }
}
