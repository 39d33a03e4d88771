/*
 * Shows two account options and reports the chosen one when the confirm button is tapped. bindData
 * creates two PersonalAccountSelectorItem views. It stores their data in infos and the views in
 * items at matching indexes, and wires each view to itemListener. When an item becomes checked,
 * itemListener stores its index in selectedIndex and unchecks every other item, so one option
 * stays checked. The confirm handler then reads infos at that index and passes it to
 * mActionListener.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import app.toast.ToastUtils
import com.dz.business.personal.data.AccountSelectorInfo
import com.dz.business.personal.databinding.PersonalLoginAccountSelectorBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

/**
 * 登录账号选择
 */
class PersonalAccountSelector @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) :
    UIConstraintComponent<PersonalLoginAccountSelectorBinding, Int>(
        context,
        attributeSet,
        defStyleAttr
    ), ActionListenerHost<PersonalAccountSelector.AccountSelectListener> {
    // 监听Item选择的列表
    private val items = ArrayList<PersonalAccountSelectorItem>()
    // Item Select Listener
    private val itemListener = object : PersonalAccountSelectorItem.ItemSelectListener {
        // Items call this only when they turn from unchecked to checked. For example, tapping the
        // second item walks items, unchecks the item at index 0 and sets selectedIndex to 1.
        override fun onItemSelected(view: PersonalAccountSelectorItem) {
            items.forEachIndexed { index, uiPersonalAccountSelectorItem ->
                if (view == uiPersonalAccountSelectorItem) {
                    selectedIndex = index
                } else {
                    uiPersonalAccountSelectorItem.setChecked(false)
                }
            }
        }
    }
    // 信息列表
    private val infos = ArrayList<AccountSelectorInfo>()
    // 选择的索引
    private var selectedIndex = 0

    override var mActionListener: AccountSelectListener? = null

    override fun bindData(integer: Int?) {
        super.bindData(integer)

        val lpItem = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val itemView1 = PersonalAccountSelectorItem(context).apply {
            mActionListener = itemListener
        }
        val data1 = AccountSelectorInfo(
            "绑定当前账号(解绑原先账号)",
            "原先账号的书币余额及vip天数将转移至当前账号",
            1
        )
        itemView1.bindData(data1)
        // The first option is checked before it is added to items, so its selection callback walks
        // an empty list. selectedIndex keeps its starting value of 0, which already points at this
        // option.
        itemView1.setChecked(true)
        // infos and items are appended in the same order, so an index taken from items is valid in
        // infos.
        infos.add(data1)
        mViewBinding.layoutAccount.addView(itemView1, lpItem)
        items.add(itemView1)

        val lpItem2 = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val itemView2 = PersonalAccountSelectorItem(context).apply {
            mActionListener = itemListener
        }
        val data2 =
            AccountSelectorInfo("登录原先账号", "", 0)
        itemView2.bindData(data2)
        itemView2.setChecked(false)
        infos.add(data2)
        // Only the second option gets a top margin, which places it 16dp below the first.
        lpItem2.topMargin = DimenUtils.dpToPx(16)
        mViewBinding.layoutAccount.addView(itemView2, lpItem2)
        items.add(itemView2)
    }

    override fun initListener() {
        setClickListener(mViewBinding.btnOk) {
           // A negative index shows a prompt, and an index past the end of items is ignored
           // without feedback. Otherwise the entry of infos at that index goes to the listener, if
           // one is set.
           if(selectedIndex < 0) {
               ToastUtils.showIfNotEmpty("请先选择")
               return@setClickListener
           }
            if(selectedIndex >= items.size) {
                return@setClickListener
            }

            mActionListener?.onAccountSelected(infos[selectedIndex])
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
        // The three recycler lookups pass this view to CellExposeUtils and return its result.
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

    /**
     * 登录账号选择关联事件
     */
    interface AccountSelectListener : ActionListener {
        /**
         * 选择账号
         */
        fun onAccountSelected(info: AccountSelectorInfo)
    }
}
