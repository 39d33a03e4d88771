/*
 * Renders one selectable account option: a title, an optional subtitle, a check icon and a
 * background whose colours change with the checked state. bindData fills the texts and sets the
 * item to unchecked, and tapping the container calls setChecked(true). setChecked keeps the state
 * in selected and notifies mActionListener only when the item turns checked, which lets the parent
 * uncheck the others. Unchecking sends no callback, so the parent's setChecked(false) calls made
 * from inside that callback do not loop back.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import app.drawable.DensityUtils
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.personal.R
import com.dz.business.personal.data.AccountSelectorInfo
import com.dz.business.personal.databinding.PersonalLoginAccountItemBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

/**
 * 登录账号选择之Item项
 */
class PersonalAccountSelectorItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) :
    UIConstraintComponent<PersonalLoginAccountItemBinding, AccountSelectorInfo>(
        context,
        attributeSet,
        defStyleAttr
    ), ActionListenerHost<PersonalAccountSelectorItem.ItemSelectListener> {
    /**
     * Holds the state that setChecked last applied. It starts false, so a fresh item's first
     * setChecked(false) changes nothing on screen.
     */
    private var selected = false

    override var mActionListener: ItemSelectListener? = null

    override fun bindData(info: AccountSelectorInfo?) {
        super.bindData(info)

        // With data, each text is shown or hidden through bindText. A null info hides both text
        // views but leaves the check icon and background as they were.
        if (info != null) {
            bindText(mViewBinding.tvTitle, info.title)
            bindText(mViewBinding.tvSubtitle, info.subTitle)

            // 默认不选中
            setChecked(false)
        } else {
            // 数据异常隐藏
            mViewBinding.tvTitle.visibility = View.GONE
            mViewBinding.tvSubtitle.visibility = View.GONE
        }
    }

    /**
     * 设置是否选中
     */
    fun setChecked(checked: Boolean) {
        // Returns early when the state is unchanged, so tapping an item that is already checked
        // neither redraws it nor notifies the listener.
        if (selected == checked) {
            return
        }

        selected = checked

        if (selected) {
            // Checked look: highlight background and stroke colours, darker text and the checked
            // icon. The dp sizes are converted with this view's context.
            mViewBinding.layoutAccountContainer.setShapeBackground(
                getColorCompat(R.color.common_0FE55749_0FB45244),
                DensityUtils.dpToPxWithContext(context, 12f),
                0f,
                0f,
                0f,
                0f,
                DensityUtils.dpToPxWithContext(context, 1f),
                getColorCompat(R.color.common_FFE55749_FFB45244)
            )
            mViewBinding.tvTitle.setTextColor(getColorCompat(R.color.common_FF222222))
            mViewBinding.tvSubtitle.setTextColor(getColorCompat(R.color.common_FF7A7B7F))
            mViewBinding.ivCheck.setImageResource(R.drawable.personal_login_ic_checked_orange)
            // 通知外部更新
            mActionListener?.onItemSelected(this)
        } else {
            // Unchecked look: neutral background and stroke colours, grey title and subtitle, and
            // the unchecked icon. This branch sends no callback.
            mViewBinding.layoutAccountContainer.setShapeBackground(
                getColorCompat(R.color.common_FFFFFFFF_FF404040),
                DensityUtils.dpToPxWithContext(context, 12f),
                0f,
                0f,
                0f,
                0f,
                DensityUtils.dpToPxWithContext(context, 1f),
                getColorCompat(R.color.common_1A000000_FF666666)
            )
            mViewBinding.tvTitle.setTextColor(getColorCompat(R.color.common_FFB2B2B2_FFAEAEAE))
            mViewBinding.tvSubtitle.setTextColor(getColorCompat(R.color.common_FFB2B2B2_FFAEAEAE))
            mViewBinding.ivCheck.setImageResource(R.drawable.personal_login_ic_uncheck_orange)
        }
    }

    /**
     * 绑定字符串String
     */
    fun bindText(view: TextView, s: String?) {
        // Null or empty text hides the view with GONE so that it takes no space. For example, the
        // second account option has an empty subtitle, so only its title shows.
        if (!s.isNullOrEmpty()) {
            view.text = s
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    override fun initListener() {
        // Tapping the container only ever checks the item. Unchecking happens when another item in
        // the parent becomes checked.
        setClickListener(mViewBinding.layoutAccountContainer) {
            setChecked(true)
        }
    }

    override fun initData() {

    }

    override fun initView() {
    }

    /**
     * 获取当前View所在的Cell
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    /**
     * 获取当前View所在的RecyclerView
     */
    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    /**
     * 获取当前View所对应的AdapterPosition
     */
    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    interface ItemSelectListener : ActionListener {
        /**
         * 选择账号
         */
        fun onItemSelected(item: PersonalAccountSelectorItem)
    }
}
