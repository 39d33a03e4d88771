/*
 * Page-turn mode menu. getServerCid fills drv with one MenuTurePageItemComp cell per name/type
 * pair from NightModeManager, pre-checking the type equal to the current anim type. All cells
 * share one lazily created listener. When an item is picked, it unchecks the previously checked
 * cell, sets ReaderAdState's pageBlockTag to "-1" and passes the chosen AnimType to
 * mActionListener. The title colour follows night mode and is refreshed on each ReaderInsideEvents
 * signal.
 */
package com.dz.business.reader.ui.component.menu

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.RecyclerCell
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderMenuTurnPageCompBinding
import com.dz.business.reader.utils.NightModeManager
import com.dz.business.reader.utils.ReaderAdState
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import reader.xo.config.AnimType

class MenuTurnPageComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderMenuTurnPageCompBinding, Any>(context, attrs, defStyleAttr),
        ActionListenerHost<MenuTurnPageComp.TurnPageActionListener> {

    /**
     * Cached so every item cell receives the same listener instance.
     */
    private var itemListener: MenuTurePageItemComp.ItemActionListener? = null

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        ReaderInsideEvents.get().observeSignal().observe(lifecycleOwner, lifecycleTag) {
            refreshTitleColor()
        }
    }

    fun refreshTitleColor() {
        if (NightModeManager.isNightMode()) {
            applyDimTitleColor()
        } else {
            applyDefaultTitleColor()
        }
    }

    fun applyDefaultTitleColor() {
        mViewBinding.tvTurnPageTitle.setTextColor(getColorCompat(R.color.reader_color_99FFFFFF))
    }

    fun applyDimTitleColor() {
        mViewBinding.tvTurnPageTitle.setTextColor(getColorCompat(R.color.reader_color_FF8A8A8A))
    }

    /**
     * Unchecks and redraws only the first checked cell it finds, which relies on at most one bean
     * being checked. The casts assume every cell in drv holds a TurnPageItemBean.
     */
    fun clearSelection() {
        mViewBinding.drv.getAllCells().forEach { cell ->
            val data = cell.getData() as TurnPageItemBean
            if (data.isChecked) {
                data.isChecked = false
                // Passes the changed bean back to its cell so that item can redraw as unselected;
                // the early return stops after that single cell.
                mViewBinding.drv.updateCell(cell as RecyclerCell<TurnPageItemBean>, data)
                return
            }
        }
    }

    override fun initListeners() {
    }

    /**
     * 加载翻页方式列表
     */
    fun createItemCells(): List<RecyclerCell<TurnPageItemBean>> {
        val cellList = mutableListOf<RecyclerCell<TurnPageItemBean>>()
        val animTypeNames = NightModeManager.getAnimTypeNames()
        val animTypes = NightModeManager.getAnimTypes()
        // Names and types are paired by index, so animTypes must be at least as long as
        // animTypeNames. For example, if the current anim type sits at index 2, only the third
        // bean starts checked.
        for (index in animTypeNames.indices) {
            val name = animTypeNames[index]
            val type = animTypes[index]
            val bean = TurnPageItemBean()
            bean.name = name
            bean.animType = type
            if (bean.animType == NightModeManager.getAnimType()) {
                bean.isChecked = true
            }
            val cell = createItemCell(bean)
            cellList.add(cell)
        }
        return cellList
    }

    /**
     * 创建item
     */
    fun createItemCell(item: TurnPageItemBean): RecyclerCell<TurnPageItemBean> {
        return RecyclerCell<TurnPageItemBean>().apply {
            setCellClass(MenuTurePageItemComp::class.java)
            setData(item)
            setCellListener(this@MenuTurnPageComp.getListener())
            spanSize = 1
        }
    }

    private fun getListener(): MenuTurePageItemComp.ItemActionListener {
        // Built on first use by createItemCell and reused for every later cell.
        if (itemListener == null) {
            itemListener = object : MenuTurePageItemComp.ItemActionListener {
                override fun onItemSelected(data: TurnPageItemBean) {
                    clearSelection()
                    ReaderAdState.instance.pageBlockTag = "-1"
                    // 通知修改
                    mActionListener?.onAnimTypeSelected(data.animType)
                }
            }
        }
        return itemListener!!
    }

    /**
     * Sets the title colour first, then builds the option cells and adds them to drv.
     */
    override fun getServerCid() {
        refreshTitleColor()
        val cells = createItemCells()
        mViewBinding.drv.addCells(cells)
    }

    override var mActionListener: TurnPageActionListener? = null

    override fun getStatus() {

    }


    /**
     * Implemented by whoever hosts this menu to apply the page-turn AnimType that was picked.
     */
    interface TurnPageActionListener : ActionListener {
        fun onAnimTypeSelected(animType: AnimType)
    }

}
