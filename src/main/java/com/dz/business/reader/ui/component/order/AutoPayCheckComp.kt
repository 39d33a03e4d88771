/*
 * Shows a tappable checkbox row and keeps its checked state both in the checkbox view and in the
 * public autoPayChecked field. bindData checks the box only when the bound Boolean is true and
 * agreementClickable is true, and then applies the reader's current night mode. Tapping the row,
 * wired in getStatus, goes through toggleChecked. setAgreementClickable hides the box and swaps
 * the title. A styled attribute read in initRootView selects a fixed dark-capable palette in
 * setNightMode.
 */
package com.dz.business.reader.ui.component.order

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.dz.business.reader.R
import com.dz.business.reader.databinding.ReaderAutoPayCheckCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

/**
 * 连续订阅组件
 */
class AutoPayCheckComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderAutoPayCheckCompBinding, Boolean>(context, attrs, defStyleAttr) {
    private var supportDark = false
    /**
     * Only assigned non-null values here, so `== true` checks treat it as a plain flag.
     */
    private var agreementClickable: Boolean? = true
    /**
     * Mirrors the checkbox after bindData and toggleChecked; assigning it from outside does not
     * change the checkbox.
     */
    var autoPayChecked = true
    private var containerType = ""

    override fun bindData(data: Boolean?) {
        super.bindData(data)
        // Example: data true but agreementClickable false gives an unchecked box; a null data also
        // gives unchecked.
        mViewBinding.cbAutoPay.isChecked = data == true && agreementClickable == true
        autoPayChecked = mViewBinding.cbAutoPay.isChecked
        setNightMode(ReaderStyles.isNightMode())
    }

    /**
     * 设置选中状态
     */
    fun toggleChecked() {
        // While the agreement is not clickable the box is hidden, and taps leave the state
        // unchanged.
        if (agreementClickable == true) {
            mViewBinding.cbAutoPay.isChecked = !mViewBinding.cbAutoPay.isChecked
            autoPayChecked = mViewBinding.cbAutoPay.isChecked
        }
    }

    /**
     * 获取选中状态
     */
    fun isChecked() = mViewBinding.cbAutoPay.isChecked

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        context?.obtainStyledAttributes(
            attrs, R.styleable.readerAutoPayCheck, 0, 0
        )?.apply {
            supportDark = getBoolean(R.styleable.readerAutoPayCheck_isSupportDark, false)
            recycle()
        }
    }

    fun setAgreementClickable(isClickable: Boolean) {
        agreementClickable = isClickable
        // Changing this after bindData does not alter the checked state, it only hides or shows
        // the box.
        mViewBinding.cbAutoPay.visibility = if (isClickable) VISIBLE else GONE
        mViewBinding.tvTitle.text = if (isClickable) {
            context.getString(R.string.reader_auto_pay_next_chapter)
        } else {
            context.getString(R.string.reader_auto_pay_next_all_free)
        }
    }

    fun setContainerType(containerType: String) {
        this.containerType = containerType
    }

    fun setNightMode(isNight: Boolean) {
        // supportDark takes precedence over isNight, and the early return skips the day/night
        // branch entirely.
        if (supportDark) {
            mViewBinding.tvTitle.setTextColor(getColorCompat(R.color.common_FF555555_AEAEAE))
            mViewBinding.cbAutoPay.setBackgroundResource(R.drawable.bbase_selector_yellow_dark_check)
            return
        }

        // A "single_order" container keeps the day colours even when the reader is in night mode.
        if (isNight && !TextUtils.equals(
                "single_order", containerType
            )
        ) {
            mViewBinding.tvTitle.setTextColor(getColorCompat(R.color.reader_color_40_ffffff))
            mViewBinding.cbAutoPay.setBackgroundResource(R.drawable.bbase_selector_yellow_check_night)
        } else {
            mViewBinding.tvTitle.setTextColor(getColorCompat(R.color.reader_color_40_000000))
            mViewBinding.cbAutoPay.setBackgroundResource(R.drawable.bbase_selector_yellow_check)
        }
    }

    override fun getServerCid() {}

    override fun getStatus() {
        // The whole llCheck row, not just the checkbox, toggles the state.
        setClickListener(mViewBinding.llCheck) {
            toggleChecked()
        }
    }

    override fun initListeners() {}

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
