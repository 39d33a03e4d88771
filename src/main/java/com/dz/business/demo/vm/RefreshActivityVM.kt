/*
 * Builds cells for a refresh demo: createCells gives a first batch of 15 cells and createMoreCells
 * a further batch of 5. Both batches alternate ListItemComp and InfoComp cells, starting with a
 * list item. Labels use index + 1, so each batch is numbered from 1, and the second batch repeats
 * labels 1 to 5. All cells of one kind share one listener, and the listeners only log.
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

class RefreshActivityVM : PageVM<RouteIntent>() {
    /**
     * These listeners are shared by the cells of both batches.
     */
    private val itemActionCallback = RefreshItemActionCallback()
    private val infoCallback = RefreshInfoCallback()

    fun createCells(): MutableList<RecyclerCell<*>> {
        val cells = mutableListOf<RecyclerCell<*>>()
        // 0..14 gives 15 cells: 8 list items labelled 1, 3, …, 15 and 7 info cells labelled 2, 4,
        // …, 14.
        for (index in 0..14) {
            if (index % 2 == 0) {
                cells.add(createListItemCell(index + 1))
            } else {
                cells.add(createInfoCell(index + 1))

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
        val data = InfoBean("wangwu${number}", number)
        cell.setData(data)
        cell.setCellListener(infoCallback)
        return cell
    }

    class RefreshItemActionCallback : ListItemComp.ListItemActionListener {

        override fun onItemAction(data: ListItemBean?) {
            // Null data is ignored, so nothing is logged.
            data?.run {
                Logger.debug("ListViewActivityVM doAction", "data=${data}")

            }
        }
    }

    class RefreshInfoCallback : InfoComp.InfoActionListener {
        override fun onInfoClicked(msg: String) {
            Logger.debug("ListViewActivityVM showInfo", "$msg")
        }
    }

    fun createMoreCells(): MutableList<RecyclerCell<*>> {
        val cells = mutableListOf<RecyclerCell<*>>()
        // 0..4 gives 5 cells: list items labelled 1, 3 and 5, and info cells labelled 2 and 4.
        for (index in 0..4) {
            if (index % 2 == 0) {
                cells.add(createListItemCell(index + 1))
            } else {
                cells.add(createInfoCell(index + 1))
            }
        }
        return cells;
    }

}
