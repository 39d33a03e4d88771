/*
 * Shows the teenager shelf as a three-column grid of books with pull-to-refresh. loadData asks the
 * view model for shelf data with false and the refresh gesture asks with true. The shelfLiveData
 * observer rebuilds the grid from each non-null result and then ends the refresh indicator.
 */
package com.dz.business.teenager.ui.page

import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.teenager.data.Book
import com.dz.business.teenager.data.ShelfBean
import com.dz.business.teenager.databinding.TeenagerShelfFragmentBinding
import com.dz.business.teenager.ui.compoment.ShelfItemComp
import com.dz.business.teenager.vm.TeenagerShelfFragmentVM
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.ScreenUtils
import app.ui.decoration.GridSpacingDecoration
import app.recycler.cell.RecyclerCell

class TeenagerShelfFragment : BaseFragment<TeenagerShelfFragmentBinding, TeenagerShelfFragmentVM>() {
    override fun createStatusComponent(): StatusComponent {
        return super.createStatusComponent().attachWhenLaidOut(viewBinding.tvTitle)
    }

    private fun createShelfItem(book: Book): RecyclerCell<*> {
        return RecyclerCell<Book>().apply {
            this.cellClass = ShelfItemComp::class.java
            this.data = book
        }
    }

    private fun renderShelf(data: ShelfBean) {
        // All cells are removed before one ShelfItemComp cell per book is added, so each result
        // replaces the whole grid; an empty book list leaves it empty.
        viewBinding.drvBooks.removeAllCells()
        val dataArray = ArrayList<RecyclerCell<*>>()
        data.bookList.forEach { book ->
            dataArray.add(createShelfItem(book))
        }
        viewBinding.drvBooks.addCells(dataArray)
    }

    override fun initListener() {

    }

    override fun loadData() {
        viewModel.refreshShelfData(false)
    }

    override fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        viewModel.shelfLiveData.observe(lifecycleOwner) {
            if (it != null) {
                renderShelf(it)
            }
            // Runs even when the value is null, so the refresh indicator stops either way.
            viewBinding.refreshLayout.finishRefresh()
        }
    }

    override fun initView() {
        viewBinding.drvBooks.setItemAnimator(null)
        viewBinding.clRoot.setPadding(0,
            ScreenUtils.getStatusBarHeightReflect(requireContext()), 0, 0)
        viewBinding.refreshLayout.setDzRefreshListener {
            viewModel.refreshShelfData(true)
        }
        viewBinding.drvBooks.setGridLayoutManager(3)
        // Space left after three 97dp columns and 44dp of margin, half of which becomes the
        // horizontal gap; for example a 360px-wide screen at density 1 gives 360 - 291 - 44 = 25
        // and a gap of 12 after integer division.
        val itemWidth = (ScreenUtils.getScreenWidth() - DimenUtils.dp2px(97) * 3) - DimenUtils.dp2px(44)
        viewBinding.drvBooks.addItemDecoration(GridSpacingDecoration.builder().verticalSpacing(DimenUtils.dp2px(28))
            .horizontalSpacing(itemWidth / 2)
            .includeEdge(false)
            .build())
    }
}
