/*
 * Builds and maintains the shelf list (drv) for ShelfVM: a banner, a top adornment and book cells,
 * plus, on the last page, an add-book cell, an optional empty placeholder and a bottom adornment.
 * Full refreshes go through refreshShelfUi and paged loads through bindShelfData. Data-change
 * events go through onShelfDataChanged, which dispatches on an action string and always ends in
 * finishShelfUpdate. That method re-adds the trailing cells, rebuilds viewModel.bookList from the
 * book cells and updates the top adornment and the first-book location. Deletion uses
 * selectedBooks to build the request and each cell's isSelected flag to remove cells.
 */
package app.shelf.ui

import android.text.TextUtils
import android.view.View
import app.recycler.cell.ExposeManager
import app.recycler.cell.RecyclerCell
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.shelf.intent.EditBookMode
import com.dz.business.shelf.data.ShelfBean
import com.dz.business.shelf.data.ShelfBookInfo
import com.dz.business.shelf.data.ShelfRequestBook
import com.dz.business.shelf.databinding.ShelfFragmentBinding
import com.dz.business.shelf.ui.component.ShelfAddBookItemComp
import com.dz.business.shelf.ui.component.ShelfBannerComp
import com.dz.business.shelf.ui.component.ShelfBookItemComp
import com.dz.business.shelf.ui.component.ShelfBottomAdornComp
import com.dz.business.shelf.ui.component.ShelfEmptyAdornComp
import com.dz.business.shelf.ui.component.ShelfTopAdornComp
import com.dz.business.shelf.vm.ShelfVM
import com.dz.foundation.base.utils.Logger
import kotlin.math.abs

class ShelfListController(
    viewModel: ShelfVM,
    viewBinding: ShelfFragmentBinding,
    private val actionListener: ShelfBookItemComp.BookActionListener
) : ShelfBaseController(viewModel, viewBinding) {
    /**
     * Created eagerly and used only by finishShelfUpdate to schedule an exposure check.
     */
    private val exposureTracker: ExposeManager? = ExposeManager() // 曝光追踪器
    /**
     * In this class, read only by requestDeleteBooks, which turns each entry into a
     * ShelfRequestBook that carries its bookId.
     */
    var selectedBooks: MutableList<ShelfBookInfo> = mutableListOf() // 选中的书籍列表

    /**
     * 绑定书架实际数据
     */
    fun bindShelfData(shelfBean: ShelfBean) {
        // 真实书籍
        val realBooks = shelfBean.bookshelfBooks
        // A null book list adds no cells and leaves bookList unchanged, but load-more is still
        // toggled from hasMore below.
        if (realBooks != null) {
            val cells = mutableListOf<RecyclerCell<*>>()

            // 处理编辑模式下的书籍显示
            processBooksForEditMode(realBooks)
            // bookList grows with each page here, while finishShelfUpdate rebuilds it from the
            // book cells.
            viewModel.bookList.addAll(realBooks)

            // 创建书籍单元格
            cells.addAll(viewModel.createBookItems(realBooks, viewModel.pageType, actionListener))

            // 处理底部装饰元素
            if (shelfBean.hasMore == 0) {
                // 添加"添加书籍"单元格
                cells.add(viewModel.createAddBookItem(viewModel.pageType))
                // 计算空占位数量并添加
                val totalBookCells = (findBookCells()?.size ?: 0) + realBooks.size
                // The add-book cell takes one slot; the empty slots fill the last row, none when it
                // is full. Example: 4 books gives (4+1)%3=2, so 1 empty slot. 5 books gives 0.
                val remainder = (totalBookCells + 1) % 3
                // totalBookCells counts the book cells already shown plus this page, because the
                // new cells are only added at addCells below; e.g. 6 shown and 2 new gives 8,
                // (8+1)%3=0, so no placeholder.
                val emptyCount = 3 - remainder
                if (remainder != 0) {
                    val emptyAdorn: RecyclerCell<*> = viewModel.createEmptyAdorn(emptyCount)
                    cells.add(emptyAdorn)
                }
                cells.add(viewModel.createBottomAdorn())
            }

            viewBinding.drv.addCells(cells)
        }
        // Load-more stays enabled only when hasMore is exactly 1.
        viewBinding.refreshLayout.setEnableLoadMore(shelfBean.hasMore == 1)
    }

    /**
     * 移除添加书籍卡片
     */
    fun removeAddBookCell() {
        val addBookCell = findAddBookCell()
        if (addBookCell != null) {
            viewBinding.drv.removeCell(addBookCell)
        }
    }

    /**
     * 移除底部间距
     */
    fun removeBottomAdorn() {
        val bottomAdorn = findBottomAdornCell()
        if (bottomAdorn != null) {
            viewBinding.drv.removeCell(bottomAdorn)
        }
    }

    /**
     * 移除空占位间距
     */
    fun removeEmptyAdorn() {
        val emptyAdorn = findEmptyAdornCell()
        if (emptyAdorn != null) {
            viewBinding.drv.removeCell(emptyAdorn)
        }
    }

    /**
     * 请求删除书籍
     */
    fun requestDeleteBooks(isEditMode: Boolean) {
        val bookRequests = selectedBooks.map { book ->
            ShelfRequestBook().apply { bookId = book.bookId }
        }

        // The fourth argument is the count left after deletion, e.g. 10 books with 3 selected
        // passes 7; edit mode passes 1, otherwise 0.
        viewModel.deleteBooks(
            2,
            if (isEditMode) 1 else 0,
            bookRequests,
            viewModel.bookList.size - bookRequests.size,
            viewModel.pageFlag
        )
    }

    /**
     * 刷新书籍单元格
     */
    fun refreshBookCells(shelfBean: ShelfBean) {
        // removeNonBookCells targets every cell except the banner and top adornment, so the new
        // book cells follow those two.
        removeNonBookCells()
        val books = shelfBean.bookshelfBooks
        val newCells =
            books?.let { viewModel.createBookItems(it, viewModel.pageType, actionListener) }
        newCells?.let { viewBinding.drv.addCells(it) }
        viewBinding.drv.scrollToPosition(0)
    }

    /**
     * 刷新书架UI
     */
    fun refreshShelfUi(shelfBean: ShelfBean) {
        Logger.d("king_shelf", "doShelfRefreshUI ")
        // Clears all cells, then adds the banner, the top adornment and the books in that order;
        // scrolling to the top is skipped when viewModel.refresh is set.
        viewBinding.drv.removeAllCells()
        val newCells = mutableListOf<RecyclerCell<*>>()
        // 未下拉刷新过时滑动到顶部
        if (!viewModel.refresh) {
            viewBinding.drv.scrollToPosition(0)
        }
        // 创建Banner和头部装饰
        val bannerCell = viewModel.createBannerItem(viewModel.extractBanners(shelfBean) ?: emptyList())
        val books = shelfBean.bookshelfBooks
        val isEmpty = books == null || books.isEmpty()
        val headerAdorn = viewModel.createTopAdorn(isEmpty)
        newCells.add(bannerCell)
        newCells.add(headerAdorn)
        // pageType becomes the number of leading non-book cells, 2 here, and is passed to every
        // createBookItems call in this class.
        viewModel.pageType = newCells.size
        // 添加书籍单元格
        val bookCells = books?.let { viewModel.createBookItems(it, viewModel.pageType, actionListener) }
        bookCells?.let { newCells.addAll(it) }

        viewBinding.drv.addCells(newCells)
    }

    /**
     * 定位首本书
     */
    fun locateFirstBookCell() {
        // Runs only while the stored x is not above 0, so an existing position is kept. It writes
        // the image position of the first book or add-book cell into the location array that
        // ShelfBookAnimator also reads.
        if (viewModel.location[0] <= 0) {
            val allCells = viewBinding.drv.allCells
            if (allCells.isNullOrEmpty()) {
                return
            }

            var firstBookCellPosition = -1
            for ((index, cell) in viewBinding.drv.allCells.withIndex()) {
                if (cell.cellClass == ShelfBookItemComp::class.java || cell.cellClass == ShelfAddBookItemComp::class.java) {
                    firstBookCellPosition = index
                    break
                }
            }
            if (firstBookCellPosition == -1) {
                return
            }

            val layoutManager =
                viewBinding.drv.layoutManager

            // The view is null when that position is not laid out, which leaves location
            // unchanged.
            val itemView: View? = layoutManager?.findViewByPosition(firstBookCellPosition)
            itemView?.apply {
                when (this) {
                    is ShelfBookItemComp -> {
                        this.mViewBinding.ivBook.getLocationInWindow(viewModel.location)
                    }

                    is ShelfAddBookItemComp -> {
                        this.mViewBinding.ivAdd.getLocationInWindow(viewModel.location)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * 查找添加书籍图标单元格
     */
    fun findAddBookCell(): RecyclerCell<*>? {
        val cells = viewBinding.drv.allCells
        if (cells.isNullOrEmpty()) return null
        return cells.find { it.cellClass == ShelfAddBookItemComp::class.java }
    }

    /**
     * 查找所有书籍单元格
     */
    fun findBookCells(): List<RecyclerCell<*>>? {
        // Returns null, not an empty list, when the list has no cells at all, so callers default
        // the count to 0.
        val cells = viewBinding.drv.allCells
        if (cells.isNullOrEmpty()) return null

        // 筛选出所有书籍类型的单元格
        val bookCells = mutableListOf<RecyclerCell<*>>()
        for (cell in cells) {
            if (cell.cellClass == ShelfBookItemComp::class.java) {
                bookCells.add(cell)
            }
        }
        return bookCells
    }

    /**
     * 查找底部装饰单元格
     */
    fun findBottomAdornCell(): RecyclerCell<*>? {
        val cells = viewBinding.drv.allCells
        if (cells.isNullOrEmpty()) return null
        return cells.find { it.cellClass == ShelfBottomAdornComp::class.java }
    }

    /**
     * 查找空占位装饰单元格
     */
    fun findEmptyAdornCell(): RecyclerCell<*>? {
        val cells = viewBinding.drv.allCells
        if (cells.isNullOrEmpty()) return null
        return cells.find { it.cellClass == ShelfEmptyAdornComp::class.java }
    }

    /**
     * 查找顶部装饰单元格
     */
    fun findTopAdornCell(): RecyclerCell<*>? {
        val cells = viewBinding.drv.allCells
        if (cells.isNullOrEmpty()) return null
        return cells.find { it.cellClass == ShelfTopAdornComp::class.java }
    }

    /**
     * 完成书架更新操作
     */
    fun finishShelfUpdate(shelfBean: ShelfBean) {
        val isEnd = shelfBean.hasMore == 0
        // The trailing cells are re-added only on the last page, using the same empty-slot rule
        // as bindShelfData.
        if (isEnd) {
            // 没有更多数据时添加底部单元格
            viewBinding.drv.addCell(viewModel.createAddBookItem(viewModel.pageType))
            // The add-book cell was just appended, but only book cells are counted: 5 books gives
            // (5+1)%3=0, so no placeholder.
            val totalBooks = findBookCells()?.size ?: 0
            val remainder = (totalBooks + 1) % 3
            val emptyCount = 3 - remainder
            if (remainder != 0) viewBinding.drv.addCell(viewModel.createEmptyAdorn(emptyCount))
            viewBinding.drv.addCell(viewModel.createBottomAdorn())
        }

        viewBinding.refreshLayout.setEnableLoadMore(shelfBean.hasMore == 1)

        // 退出编辑模式
        if (ShelfVM.isDeleteMode()) {
            // Posting EditBookMode(false, null) leaves delete mode whenever an update finishes
            // while it is on.
            ShelfEvents.instance?.editBookEvent?.post(EditBookMode(false, null))
        }

        // 更新ViewModel中的书籍列表
        viewModel.bookList.clear()
        // bookList is rebuilt from the cells now shown, so it matches the list after adds and
        // deletions; every book cell's data must be a ShelfBookInfo.
        val bookCells = findBookCells()
        bookCells?.forEach {
            viewModel.bookList.add(it.data as ShelfBookInfo)
        }

        // The top adornment is updated with true when no book cells remain, matching
        // createTopAdorn(isEmpty) in refreshShelfUi.
        val topAdorn = findTopAdornCell()
        topAdorn?.let {
            // 更新顶部装饰单元格数据
            viewBinding.drv.updateCell(
                it,
                bookCells.isNullOrEmpty()
            )
        }

        // 延迟定位书籍
        viewBinding.drv.post { locateFirstBookCell() }
        // 执行曝光检查
        if (!viewBinding.refreshLayout.isLoading) {
            // locateFirstBookCell was posted so it runs after layout, when the cell views exist;
            // the exposure check runs only when no load-more is in progress.
            exposureTracker?.post300CheckExpose(viewBinding.drv)
        }
    }

    /**
     * 书架数据变化响应
     */
    fun onShelfDataChanged(shelfBean: ShelfBean, actionType: String) {
        Logger.d("king_shelf", "onShelfDataChanged " + actionType)

        // An unknown action string changes no cells but still reaches finishShelfUpdate.
        when {
            TextUtils.equals(actionType, "REFRESH") -> {
                // 刷新整个书架
                refreshShelfUi(shelfBean)
            }

            TextUtils.equals(actionType, "ADD") -> {
                // 添加新书籍
                refreshBookCells(shelfBean)
            }

            // The trailing cells are removed first so that only book cells remain at the end;
            // finishShelfUpdate adds them back.
            TextUtils.equals(actionType, "DEL_REPLACE") -> {
                // 删除并替换书籍策略
                removeAddBookCell()
                removeEmptyAdorn()
                removeBottomAdorn()
                // 移除选中的书籍单元格
                removeSelectedBookCells()

                val newBookCount = shelfBean.bookshelfBooks?.size ?: 0 // 新数据中的书籍数量
                val existingBookCells = findBookCells()
                val existingBookCount = existingBookCells?.size ?: 0 // 当前列表中的书籍数量
                // Compares the book count in the new data with the number of book cells left after
                // the selected ones were removed.
                val countDifference = newBookCount - existingBookCount

                if (countDifference > 0) {
                    // 需要添加新的书籍单元格
                    val booksToAdd = mutableListOf<ShelfBookInfo>()
                    // Indices run from the last new book down to the existing count; e.g. 7 new
                    // and 5 existing adds book 6 and then book 5. The order is set right when
                    // every cell's data is reset below.
                    for (index in (newBookCount - 1) downTo existingBookCount) {
                        shelfBean.bookshelfBooks?.get(index)?.let {
                            booksToAdd.add(it)
                        }
                    }
                    if (booksToAdd.size > 0) {
                        val newCells =
                            viewModel.createBookItems(booksToAdd, viewModel.pageType, actionListener)
                        newCells?.let {
                            viewBinding.drv.addCells(it)
                        }
                    }
                } else if (countDifference < 0 && existingBookCells != null) {
                    // 需要删除部分书籍单元格
                    val removedCells =
                        existingBookCells.subList(
                            existingBookCount - abs(countDifference),
                            existingBookCount
                        )
                    // The surplus cells are the last book cells; e.g. 6 existing and 4 new passes
                    // subList(4, 6) to replaceCells.
                    viewBinding.drv.replaceCells(removedCells)
                }

                // 更新现有书籍单元格的数据
                findBookCells()?.let { updatedCells ->
                    for (index in updatedCells.indices) {
                        // Each remaining cell takes the book at the same index, so the cell data
                        // follows the order of the new data.
                        val cell = updatedCells[index] as RecyclerCell<ShelfBookInfo>
                        cell.setData(shelfBean.bookshelfBooks?.get(index))
                    }
                    viewBinding.drv.refresh()
                }
            }

            // Removes the selected cells and appends the returned books after the remaining ones,
            // without resetting the data of existing cells.
            TextUtils.equals(actionType, "DEL_APPEND") -> {
                // 删除并追加书籍策略
                removeAddBookCell()
                removeEmptyAdorn()
                removeBottomAdorn()
                // 移除选中的书籍单元格
                removeSelectedBookCells()
                // 添加新的书籍单元格
                val newCells = shelfBean.bookshelfBooks?.let {
                    viewModel.createBookItems(it, viewModel.pageType, actionListener)
                }
                newCells?.let {
                    viewBinding.drv.addCells(it)
                }
            }
        }
        finishShelfUpdate(shelfBean)
    }

    /**
     * 书籍删除完成响应
     */
    fun onBooksDeleted(shelfBean: ShelfBean, deleteType: Int) {
        // deleteType 0 selects DEL_REPLACE; any other value selects DEL_APPEND.
        if (deleteType == 0) {
            onShelfDataChanged(shelfBean, "DEL_REPLACE")
        } else {
            onShelfDataChanged(shelfBean, "DEL_APPEND")
        }
    }

    /**
     * 移除Banner和顶部装饰以外的单元格
     */
    fun removeNonBookCells() {
        val cells = viewBinding.drv.allCells
        if (cells.isNullOrEmpty()) return

        // 收集Banner和顶部装饰以外的单元格
        val bookCells = mutableListOf<RecyclerCell<*>>()
        for (cell in cells) {
            if (cell.cellClass != ShelfBannerComp::class.java && cell.cellClass != ShelfTopAdornComp::class.java) {
                bookCells.add(cell)
            }
        }

        // The list holds every cell except the banner and the top adornment; it goes to
        // replaceCells, the same call DEL_REPLACE uses for surplus book cells.
        viewBinding.drv.replaceCells(bookCells)
    }

    /**
     * 移除选中的书籍单元格
     */
    fun removeSelectedBookCells() {
        // Removal is decided by each cell's isSelected flag, not by selectedBooks.
        val bookCells = findBookCells() ?: return

        for (cell in bookCells) {
            val data = cell.data
            if (data is ShelfBookInfo && data.isSelected) {
                viewBinding.drv.removeCell(cell)
            }
        }
    }

    /**
     * 处理编辑模式下的书籍显示
     */
    private fun processBooksForEditMode(books: List<ShelfBookInfo>) {
        // Outside delete mode, or for an empty list, books keep their current isEditBook value.
        if (ShelfVM.isDeleteMode() && books.isNotEmpty()) {
            // 如果是删除模式，将书籍设置为编辑状态
            for (book in books) {
                book.isEditBook = true
            }
        }
    }

    companion object {
    }
}
