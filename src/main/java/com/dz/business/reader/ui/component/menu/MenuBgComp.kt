/*
 * Shows the reader's background colour choices as a grid of MenuBgItemComp cells, one for each
 * entry from ReaderStyles.getColorStyles(). A tap on a cell becomes onBgSelected, or
 * onNightModeSelected for index 4. getServerCid fills the grid and colours the title, and the
 * title colour is refreshed whenever ReaderInsideEvents signals. Only one cell is meant to be
 * checked: before reporting a tap, this class unchecks the previously checked cell, and the tapped
 * cell then marks itself.
 */
package com.dz.business.reader.ui.component.menu

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderMenuBgCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recycler.cell.RecyclerCell

class MenuBgComp @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : UIConstraintComponent<ReaderMenuBgCompBinding, Any?>(context, attributeSet, defStyleAttr), ActionListenerHost<MenuBgComp.BgActionListener> {

    override var mActionListener: BgActionListener? = null

    interface BgActionListener : ActionListener {
        fun onBgSelected(index: Int)
        fun onNightModeSelected()
    }

    private var itemListener: MenuBgItemComp.BgItemActionListener? = null

    override fun initListeners() {
    }

    /**
     * Creates a single listener on first use and shares it across every cell built by createCell.
     */
    private fun getListener(): MenuBgItemComp.BgItemActionListener {
        if (itemListener == null) {
            itemListener = object : MenuBgItemComp.BgItemActionListener {
                override fun onItemSelected(item: BgItemBean) {
                    clearSelection()
                    // Index 4 is the night mode cell, so it reports night mode instead of a
                    // background index.
                    if (item.index == 4) {
                        mActionListener?.onNightModeSelected()
                    } else {
                        mActionListener?.onBgSelected(item.index)
                    }
                }
            }
        }
        return itemListener!!
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        ReaderInsideEvents.getInstance().observeSignal().observe(lifecycleOwner, lifecycleTag) {
            updateTitleColor()
        }
    }

    override fun initListener() {
    }

    fun setTitleLightColor() {
        mViewBinding.tvBgTitle.setTextColor(getColorCompat(R.color.reader_color_99FFFFFF))
    }

    override fun getServerCid() {
        updateTitleColor()
        mViewBinding.drv.addCells(buildCells())
    }

    fun updateTitleColor() {
        if (ReaderStyles.isNightMode()) {
            setTitleDarkColor()
        } else {
            setTitleLightColor()
        }
    }

    fun setTitleDarkColor() {
        mViewBinding.tvBgTitle.setTextColor(getColorCompat(R.color.reader_color_FF8A8A8A))
    }

    /**
     * Each cell's index is its position in the style list. In night mode only index 4 is checked;
     * otherwise the cell at getColorStyleIndex() is checked, so a value of 2 checks the third
     * cell. In night mode with fewer than five styles, no cell is checked.
     */
    fun buildCells(): List<RecyclerCell<BgItemBean>> {
        val cells = ArrayList<RecyclerCell<BgItemBean>>()
        val colorStyleBeans = ReaderStyles.getColorStyles()
        var i = 0
        for (colorStyleBean in colorStyleBeans) {
            val itemBean = BgItemBean()
            itemBean.bgColor = colorStyleBean.bgColor
            if (ReaderStyles.isNightMode()) {
                itemBean.isChecked = i == 4
            } else {
                itemBean.isChecked = i == ReaderStyles.getColorStyleIndex()
            }
            itemBean.index = i
            cells.add(createCell(itemBean))
            i++
        }
        return cells
    }

    fun createCell(bgItemBean: BgItemBean): RecyclerCell<BgItemBean> {
        val cell = RecyclerCell<BgItemBean>()
        cell.setCellClass(MenuBgItemComp::class.java)
        cell.setData(bgItemBean)
        cell.setCellListener(getListener())
        cell.setSpanSize(1)
        return cell
    }

    /**
     * Runs before the tapped item sets its own isChecked, so the first checked cell found is the
     * old selection. Cells after it are not examined.
     */
    fun clearSelection() {
        // 遍历所有 Cell，找到第一个选中项，更新状态，然后 break
        val cells = mViewBinding.drv.getAllCells()
        for (cell in cells) {
            // Assumes every cell in the grid holds a BgItemBean; any other data type throws
            // ClassCastException.
            val data = cell.getData() as BgItemBean
            if (data.isChecked) {
                data.isChecked = false
                mViewBinding.drv.updateCell(cell, data)
                break
            }
        }
    }
}
