/*
 * Builds a fixed list of 50 RecyclerCells for a list demo, alternating two cell kinds: even
 * indices get ListItemComp cells with ListItemBean data, and odd indices get InfoComp cells with
 * InfoBean data. Every cell of one kind shares a single listener held by this VM. The nested
 * listener classes only log what they receive.
 */
package com.dz.business.demo.vm

import demo.data.InfoBean
import model.ListItemBean
import com.dz.business.base.vm.PageVM
import com.dz.business.demo.ui.component.InfoComp
import com.dz.business.demo.ui.component.ListItemComp
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.router.RouteIntent
import app.recycler.cell.RecyclerCell

class ListViewActivityVM() : PageVM<RouteIntent>() {

    /**
     * A single instance of each listener is reused by every cell of that kind.
     */
    private val itemActionCallback = ItemActionCallback()
    private val infoCallback = InfoCallback()
    fun createCells(): MutableList<RecyclerCell<*>> {
        val cells = mutableListOf<RecyclerCell<*>>()
        // 0..49 is inclusive, giving 50 cells: 25 list items labelled 0, 2, …, 48 and 25 info
        // cells labelled 1, 3, …, 49.
        for (index in 0..49) {
            if (index % 2 == 0) {
                cells.add(createListItemCell(index))
            } else {
                cells.add(createInfoCell(index))

            }
        }
        return cells;
    }

    private fun createListItemCell(number: Int): RecyclerCell<*> {
        val cell = RecyclerCell<ListItemBean>()
        cell.setCellClass(ListItemComp::class.java)
        val data = ListItemBean("ListItemBean ${number}")
        cell.setData(data)
        cell.setCellListener(itemActionCallback)
        return cell
    }

    private fun createInfoCell(number: Int): RecyclerCell<*> {
        val cell = RecyclerCell<InfoBean>()
        cell.setCellClass(InfoComp::class.java)
        // The number appears both in the name and as the second field.
        val data = InfoBean("wangwu${number}", number)
        cell.setData(data)
        cell.setCellListener(infoCallback)
        return cell
    }

    class ItemActionCallback : ListItemComp.ListItemActionListener {

        override fun onItemAction(data: ListItemBean?) {
            // Null data is ignored, so nothing is logged.
            data?.run {
                Logger.debug("ListViewActivityVM doAction", "data=${data}")

            }
        }
    }

    class InfoCallback : InfoComp.InfoActionListener {
        override fun onInfoClicked(msg: String) {
            Logger.debug("ListViewActivityVM showInfo", "$msg")
        }
    }
}
