/*
 * Turns one StoreColumn of a store channel into the ordered RecyclerCell list that renders it, and
 * gives each of its items a SourceNode for tracking. addColumnCells switches on the column type,
 * and for "sj" also on its template, and appends header, body, divider and round-bottom cells
 * straight into the caller's list. groupTopCell, bookDividerCell and roundBottomCell build the
 * pieces those layouts share. bindSourceNodes walks the same column types and passes each item and
 * its position to one of the bind*SourceNode helpers, which write the node onto the item itself.
 * Both paths change the objects passed in: items gain sourceNode, and rank columns gain channel
 * fields.
 */
package com.dz.business.store.vm

import com.dz.business.store.data.BannerCellData
import com.dz.business.store.data.CellColumnInfo
import com.dz.business.store.data.ClassifyCellData
import com.dz.business.store.data.GoodBookCellData
import com.dz.business.store.data.StyleGridData
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.data.StoreColumn
import com.dz.business.store.ui.component.BannerComp
import com.dz.business.store.ui.component.BookGroupGoodComp
import com.dz.business.store.ui.component.BookGroupRankComp
import com.dz.business.store.ui.component.BookStyleGrid1X4Comp
import com.dz.business.store.ui.component.BookStyleSingle1Comp
import com.dz.business.store.ui.component.GroupTopComp
import com.dz.business.store.ui.component.ListDividerBookComp
import com.dz.business.store.ui.component.ListDividerColumnComp
import com.dz.business.store.ui.component.RoundBottomComp
import com.dz.business.store.ui.component.StoreTransformerComp
import com.dz.business.track.trace.SourceNode
import com.dz.platform.common.router.SchemeRouter
import app.recycler.cell.RecyclerCell

/**
 * Holds only companion functions and no fields, so every call works solely on its arguments and
 * the objects they reference.
 */
class ColumnBuilder {
    companion object {
        /**
         * Returns a new data-less cell on each call, so the same footer can close several columns
         * without two list positions sharing one cell object.
         */
        fun roundBottomCell(): RecyclerCell<*> {
            val roundBottomCell = RecyclerCell<Any>()
            roundBottomCell.cellClass = RoundBottomComp::class.java
            return roundBottomCell
        }

        /**
         * Appends the cells for one column to allCell in display order and returns nothing. A
         * column whose type matches no branch, or whose items are null or empty, adds no cells.
         * The channel and position arguments only feed header, info or column data and do not
         * change the layout.
         */
        fun addColumnCells(
            channelId: String,
            channelPos: String,
            channelName: String,
            columnPos: Int,
            storeColumn: StoreColumn,
            allCell: MutableList<RecyclerCell<*>>
        ) {
            when (storeColumn.type) {
                "banner" -> {
                    val items = storeColumn.items
                    if (!items.isNullOrEmpty()) {
                        val bannerCell = RecyclerCell<Any>()
                        bannerCell.cellClass = BannerComp::class.java
                        // The banner is a single cell that carries the whole item list, not one
                        // cell per item.
                        bannerCell.data = BannerCellData(items)
                        allCell.add(bannerCell)
                    }
                }

                "guessLike" -> {
                    val items = storeColumn.items
                    if (!items.isNullOrEmpty()) {
                        //列表头部
                        allCell.add(groupTopCell(channelId, channelPos, channelName, columnPos, storeColumn))
                        //列表
                        items.forEachIndexed { i, item ->
                            val singleCell = RecyclerCell<Any>()
                            singleCell.cellClass = BookStyleSingle1Comp::class.java
                            singleCell.data = item
                            allCell.add(singleCell)
                            // Dividers go only between books, so n items give 2n+1 cells once the
                            // header and footer are counted. For example, 3 items give header,
                            // book, divider, book, divider, book, bottom.
                            if (i != items.size - 1) {
                                allCell.add(bookDividerCell())
                            }
                        }
                        //列表底部
                        allCell.add(roundBottomCell())
                    }
                }

                "rank" -> {
                    val items = storeColumn.items
                    if (!items.isNullOrEmpty()) {
                        val cell = RecyclerCell<Any>()
                        cell.cellClass = BookGroupRankComp::class.java
                        // The rank component receives the whole column rather than its items, so
                        // the channel id and name are written onto the StoreColumn before it
                        // becomes cell data; this changes the caller's object.
                        storeColumn.channelId = channelId
                        storeColumn.channelName = channelName
                        cell.data = storeColumn
                        allCell.add(cell)
                        //列表底部
                        allCell.add(roundBottomCell())
                    }
                }

                "classify" -> {
                    val items = storeColumn.items
                    if (!items.isNullOrEmpty()) {
                        // Keeps at most the first 5 categories, then draws the block only when at
                        // least 4 remain: 3 items add nothing, 4 or 5 are shown as they are, and 7
                        // are cut to 5.
                        val takeItems = if (items.size > 5) items.subList(0, 5) else items
                        val takeItemsCount = takeItems.size
                        if (takeItemsCount >= 4) {
                            val classifyCell = RecyclerCell<Any>()
                            classifyCell.cellClass = StoreTransformerComp::class.java
                            classifyCell.data = ClassifyCellData(takeItems)
                            allCell.add(classifyCell)
                        }
                    }
                }

                "sj" -> {
                    val items = storeColumn.items
                    // These slices are subList views over items and are taken for every template,
                    // though each template reads only some of them. With 10 items, take8Items is
                    // items[0..7], take4Items is items[0..3], take4p1Items is items[4..7] and
                    // take5pItems is items[0..4]. With 3 items, take4Items is the whole list and
                    // take4p1Items is null.
                    val take8Items = if (items != null && items.size > 8) items.subList(0, 8) else items
                    val take4p1Items = if (take8Items != null && take8Items.size > 4) take8Items.subList(4, take8Items.size) else null
                    val take4Items = if (take8Items != null && take8Items.size > 4) take8Items.subList(0, 4) else take8Items
                    val take5pItems = if (items != null && items.size > 5) items.subList(0, 5) else items
                    when (storeColumn.template) {
                        "1" -> {
                            //1+4组件（1大4小）
                            val take5g4List = take5pItems?.toMutableList()
                            if (!take5g4List.isNullOrEmpty()) {
                                //列表头部
                                allCell.add(groupTopCell(channelId, channelPos, channelName, columnPos, storeColumn))
                                //大组件
                                val bigCell = RecyclerCell<Any>()
                                bigCell.cellClass = BookStyleSingle1Comp::class.java
                                val take5gBig = take5g4List[0]
                                bigCell.data = take5gBig
                                allCell.add(bigCell)
                                // take5g4List is a copy, so removeFirst leaves storeColumn.items
                                // whole for the next build. The grid gets the remaining books, at
                                // most 4. For example, 7 items gives the big cell items[0] and the
                                // grid items[1..4]. With a single item the grid list is empty.
                                take5g4List.removeFirst()
                                //分隔线
                                allCell.add(bookDividerCell())
                                // 小组件
                                val bottomCell = RecyclerCell<Any>()
                                bottomCell.cellClass = BookStyleGrid1X4Comp::class.java
                                bottomCell.data = StyleGridData(take5g4List, "sj")
                                allCell.add(bottomCell)
                                //列表底部
                                allCell.add(roundBottomCell())
                            }
                        }

                        "3" -> {
                            //4组件（底部展示小组件）
                            val topTemplateItems = take4Items
                            // The grid cell is built before the header but added after it, so the
                            // header still comes first in the list. With 6 items the first grid
                            // shows items[0..3] and, after a divider, a second grid shows
                            // items[4..5]; items past the eighth are never shown.
                            if (!topTemplateItems.isNullOrEmpty()) {
                                val sampleCell = RecyclerCell<Any>()
                                sampleCell.cellClass = BookStyleGrid1X4Comp::class.java
                                sampleCell.data = StyleGridData(topTemplateItems, "sj")
                                allCell.add(groupTopCell(channelId, channelPos, channelName, columnPos, storeColumn))
                                allCell.add(sampleCell)
                                // The divider and the second grid appear only when the column has
                                // more than 4 items.
                                if (!take4p1Items.isNullOrEmpty()) {
                                    val cell = RecyclerCell<Any>()
                                    cell.cellClass = BookStyleGrid1X4Comp::class.java
                                    cell.data = StyleGridData(take4p1Items, "sj")
                                    allCell.add(bookDividerCell())
                                    allCell.add(cell)
                                }
                                //列表底部
                                allCell.add(roundBottomCell())
                            }

                        }

                        "4" -> {
                            // This template shows every item with no cap and reads items directly
                            // rather than any of the slices above; its layout is the same as the
                            // guessLike list.
                            if (!items.isNullOrEmpty()) {
                                //列表头部
                                allCell.add(groupTopCell(channelId, channelPos, channelName, columnPos, storeColumn))
                                //列表
                                items.forEachIndexed { index, item ->
                                    val cell = RecyclerCell<Any>()
                                    cell.cellClass = BookStyleSingle1Comp::class.java
                                    cell.data = item
                                    allCell.add(cell)
                                    if (index != items.size - 1) {
                                        allCell.add(bookDividerCell())
                                    }
                                }
                                //列表底部
                                allCell.add(roundBottomCell())
                            }
                        }

                        else -> {
                            if (!items.isNullOrEmpty()) {
                                // Any other template value shows at most the first 3 books as
                                // single rows, with dividers between them, inside a header and a
                                // round bottom.
                                val newItems = if (items.size > 3) items.subList(0, 3) else items
                                //列表头部
                                allCell.add(groupTopCell(channelId, channelPos, channelName, columnPos, storeColumn))
                                //列表
                                newItems.forEachIndexed { index, item ->
                                    val cell = RecyclerCell<Any>()
                                    cell.cellClass = BookStyleSingle1Comp::class.java
                                    cell.data = item
                                    allCell.add(cell)
                                    if (index != newItems.size - 1) {
                                        allCell.add(bookDividerCell())
                                    }
                                }
                                //列表底部
                                allCell.add(roundBottomCell())
                            }
                        }
                    }
                }

                "goodBook" -> {
                    val items = storeColumn.items
                    if (!items.isNullOrEmpty()) {
                        val goodBookCell = RecyclerCell<Any>()
                        goodBookCell.cellClass = BookGroupGoodComp::class.java
                        // The info here fixes columnName to the literal "goodBook" and carries no
                        // column id or template. groupTopCell, by contrast, takes the name from
                        // the column type.
                        val cellInfo = CellColumnInfo(
                            channelId = channelId,
                            channelPos = channelPos,
                            channelName = channelName,
                            columnPos = columnPos.toString(),
                            columnName = "goodBook",
                            columnTitle = storeColumn.title,
                            columnSubTitle = storeColumn.subTitle
                        )
                        // The cell data bundles the info, the full item list and the same
                        // "goodBook" tag. No separate header cell is added for this type; only a
                        // round bottom follows.
                        val cellData = GoodBookCellData(cellInfo, items, "goodBook")
                        goodBookCell.data = cellData
                        allCell.add(goodBookCell)
                        //列表底部
                        allCell.add(roundBottomCell())
                    }
                }
            }
        }

        /**
         * Divider placed between book rows inside a column; like the footer, it is a new cell on
         * each call.
         */
        fun bookDividerCell(): RecyclerCell<*> {
            val dividerCell = RecyclerCell<Any>()
            dividerCell.cellClass = ListDividerBookComp::class.java
            return dividerCell
        }

        /**
         * Builds a data-less divider of the column kind, a new cell on each call; addColumnCells
         * itself never adds it.
         */
        fun columnDividerCell(): RecyclerCell<*> {
            val dividerCell = RecyclerCell<Any>()
            dividerCell.cellClass = ListDividerColumnComp::class.java
            return dividerCell
        }

        /**
         * Builds the header cell that the guessLike layout and the "sj" layouts put first.
         * columnPos is stored as text, so 3 becomes "3", columnName comes from the column type,
         * and more is set to null.
         */
        fun groupTopCell(
            channelId: String,
            channelPos: String,
            channelName: String,
            columnPos: Int,
            column: StoreColumn
        ): RecyclerCell<*> {
            val topCell = RecyclerCell<Any>()
            topCell.cellClass = GroupTopComp::class.java
            val cellInfo = CellColumnInfo(
                channelId = channelId,
                channelPos = channelPos,
                channelName = channelName,
                columnPos = columnPos.toString(),
                columnId = column.id,
                columnName = column.type,
                columnTemplate = column.template,
                columnTitle = column.title,
                columnSubTitle = column.subTitle,
                more = null
            )
            // hasTitleLine is copied onto the info after it is built, so the header carries the
            // column's flag.
            cellInfo.hasTitleLine = column.hasTitleLine
            topCell.data = cellInfo
            return topCell
        }

        /**
         * @param originIsBS 不为空时，猜你喜欢的内容位置从该值开始递增
         */
        fun bindSourceNodes(
            cOrigin: String,
            cId: String,
            cPos: String,
            columnPos: Int,
            cName: String,
            storeColumn: StoreColumn,
            originIsBS: Int? = null
        ){
            // Returns at once when items are null or empty, so the branches below can iterate
            // without further checks; a type not listed here gets no source nodes. The positions
            // recorded are list indexes starting at 0, except in guessLike when originIsBS is
            // given.
            if (storeColumn.items.isNullOrEmpty()) return
            when (storeColumn.type) {

                "sj" -> {
                    storeColumn.items?.forEachIndexed { i, book ->
                        bindBookSourceNode(cOrigin, cId, cPos, columnPos, cName, storeColumn, i, book)
                    }
                }

                "goodBook" -> {
                    storeColumn.items?.forEachIndexed { i, book ->
                        bindBookSourceNode(cOrigin, cId, cPos, columnPos, cName, storeColumn, i, book)
                    }
                }

                "rank" -> {
                    // Rank columns nest books inside each rank item. The position restarts at 0
                    // within every rank, so the first book of each rank records contentPos "0",
                    // and the rank item itself gets no node.
                    storeColumn.items?.forEach { rank ->
                        rank.items?.forEachIndexed { i, book ->
                            bindRankSourceNode(cOrigin, cId, cPos, columnPos, cName, storeColumn, rank, i, book)
                        }
                    }
                }

                "classify" -> {
                    storeColumn.items?.forEachIndexed { i, category ->
                        bindClassifySourceNode(cOrigin, cId, cPos, columnPos, cName, i, storeColumn, category)
                    }
                }

                "banner" -> {
                    storeColumn.items?.forEachIndexed { i, banner ->
                        bindBannerSourceNode(cOrigin, cId, cPos, columnPos, cName, i, storeColumn, banner)
                    }
                }

                "guessLike" -> {
                    // index starts one below originIsBS and is raised before each use, so the
                    // first book records originIsBS itself: with originIsBS = 10 and three books
                    // the positions are 10, 11 and 12. When originIsBS is null, index stays null
                    // and the loop index i is used.
                    var index: Int? = if (originIsBS != null) originIsBS - 1 else null
                    storeColumn.items?.forEachIndexed { i, book ->
                        index = index?.plus(1)
                        bindBookSourceNode(cOrigin, cId, cPos, columnPos, cName, storeColumn, index ?: i, book)
                    }
                }
            }
        }

        /**
         * Banner nodes carry no content id or name. contentType is whatever
         * SchemeRouter.getActionParam returns for banner.action; a null action is passed as an
         * empty string, and a null result is stored as an empty string.
         */
        fun bindBannerSourceNode(
            origin: String,
            channelId: String,
            channelPos: String,
            columnPos: Int,
            channelName: String,
            i: Int,
            column: StoreColumn,
            banner: ColumnItem
        ) {
            val sourceNode = SourceNode()
            sourceNode.origin = origin
            sourceNode.channelId = channelId
            sourceNode.channelPos = channelPos
            sourceNode.channelName = channelName
            sourceNode.columnPos = columnPos.toString()
            // A null column id or title falls back to an empty string.
            sourceNode.columnId = column.id ?: ""
            sourceNode.columnName = column.title ?: ""
            sourceNode.contentPos = i.toString()
            sourceNode.contentType = SchemeRouter.getActionParam(banner.action ?: "") ?: ""
            banner.sourceNode = sourceNode
        }

        /**
         * Builds the same node as the banner helper, except that columnId and columnName join the
         * column's values and the category's values with a hyphen. For example, column id "12" and
         * category id "3" give "12-3", so categories of one column differ in columnId.
         */
        fun bindClassifySourceNode(
            origin: String,
            channelId: String,
            channelPos: String,
            columnPos: Int,
            channelName: String,
            i: Int,
            column: StoreColumn,
            category: ColumnItem
        ) {
            val sourceNode = SourceNode()
            sourceNode.origin = origin
            sourceNode.channelId = channelId
            sourceNode.channelPos = channelPos
            sourceNode.channelName = channelName
            sourceNode.columnPos = columnPos.toString()
            sourceNode.columnId = column.id + "-" + category.id
            sourceNode.columnName = column.title + "-" + category.title
            sourceNode.contentPos = i.toString()
            sourceNode.contentType = SchemeRouter.getActionParam(category.action ?: "") ?: ""
            category.sourceNode = sourceNode
        }

        /**
         * Joins the column and rank id and title with a hyphen, as the classify node does. It adds
         * the book's id and title and the four tracking values from bigDataDotInfoVo, each blank
         * when absent; contentType is always "book_detail".
         */
        fun bindRankSourceNode(
            origin: String,
            channelId: String,
            channelPos: String,
            columnPos: Int,
            channelName: String,
            column: StoreColumn,
            rank: ColumnItem,
            i: Int,
            book: ColumnItem
        ) {
            val sourceNode = SourceNode()
            sourceNode.origin = origin
            sourceNode.channelId = channelId
            sourceNode.channelPos = channelPos
            sourceNode.channelName = channelName
            sourceNode.columnPos = columnPos.toString()
            sourceNode.columnId = column.id + "-" + rank.id
            sourceNode.columnName = column.title + "-" + rank.title
            sourceNode.contentPos = i.toString()
            sourceNode.contentId = book.id ?: ""
            sourceNode.contentName = book.title ?: ""
            sourceNode.logId = book.bigDataDotInfoVo?.logId ?: ""
            sourceNode.expId = book.bigDataDotInfoVo?.expId ?: ""
            sourceNode.strategyId = book.bigDataDotInfoVo?.strategyId ?: ""
            sourceNode.strategyName = book.bigDataDotInfoVo?.strategyName ?: ""
            sourceNode.contentType = "book_detail"
            book.sourceNode = sourceNode
        }

        /**
         * Fills the same fields as the rank node but uses the column's own id and title, blank
         * when null. The "sj", goodBook and guessLike branches all call it and differ only in the
         * position passed as i.
         */
        fun bindBookSourceNode(
            origin: String,
            channelId: String,
            channelPos: String,
            columnPos: Int,
            channelName: String,
            column: StoreColumn,
            i: Int,
            book: ColumnItem
        ) {
            val sourceNode = SourceNode()
            sourceNode.origin = origin
            sourceNode.channelId = channelId
            sourceNode.channelPos = channelPos
            sourceNode.channelName = channelName
            sourceNode.columnPos = columnPos.toString()
            sourceNode.columnId = column.id ?: ""
            sourceNode.columnName = column.title ?: ""
            sourceNode.contentId = book.id ?: ""
            sourceNode.contentName = book.title ?: ""
            sourceNode.contentPos = i.toString()
            sourceNode.logId = book.bigDataDotInfoVo?.logId ?: ""
            sourceNode.expId = book.bigDataDotInfoVo?.expId ?: ""
            sourceNode.strategyId = book.bigDataDotInfoVo?.strategyId ?: ""
            sourceNode.strategyName = book.bigDataDotInfoVo?.strategyName ?: ""
            sourceNode.contentType = "book_detail"
            // Assigning replaces any node already on the item, so binding again rewrites the
            // positions.
            book.sourceNode = sourceNode
        }

        /**
         * Only "sj" columns are handled. Channel id and position are left blank, origin is the
         * fixed string "subnsc", and the column position arrives already as text instead of an
         * Int.
         */
        fun bindSubSourceNodes(
            mChannelName: String,
            mColumnPos: String,
            storeColumn: StoreColumn
        ){
            // Null or empty items return early, and any type other than "sj" gets no nodes; each
            // item's position is its plain list index.
            if (storeColumn.items.isNullOrEmpty()) return
            if (storeColumn.type == "sj") {
                storeColumn.items?.forEachIndexed { i, subColumnItem ->
                    val sourceNode = SourceNode()
                    sourceNode.origin = "subnsc"
                    sourceNode.channelId = ""
                    sourceNode.channelPos = ""
                    sourceNode.channelName = mChannelName
                    sourceNode.columnId = storeColumn.id ?: ""
                    sourceNode.columnPos = mColumnPos
                    sourceNode.columnName = storeColumn.title ?: ""
                    sourceNode.contentId = subColumnItem.id ?: ""
                    sourceNode.contentPos = i.toString()
                    sourceNode.contentName = subColumnItem.title ?: ""
                    sourceNode.logId = subColumnItem.bigDataDotInfoVo?.logId ?: ""
                    sourceNode.expId = subColumnItem.bigDataDotInfoVo?.expId ?: ""
                    sourceNode.strategyId = subColumnItem.bigDataDotInfoVo?.strategyId ?: ""
                    sourceNode.strategyName = subColumnItem.bigDataDotInfoVo?.strategyName ?: ""
                    sourceNode.contentType = "book_detail"
                    subColumnItem.sourceNode = sourceNode
                }
            }
        }
    }
}
