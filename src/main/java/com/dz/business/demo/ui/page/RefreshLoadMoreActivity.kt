/*
 * A list screen with pull-to-refresh and load-more, filled by the view model. initData loads the
 * first cells. Refresh appends a fresh batch. Load-more waits one second, then acts according to
 * pageIndex.
 */
package com.dz.business.demo.ui.page

import android.os.Handler
import android.os.Looper
import com.dz.business.base.ui.BaseActivity
import com.dz.business.demo.databinding.DemoRefreshLoadActivityBinding
import com.dz.business.demo.vm.RefreshActivityVM

class RefreshLoadMoreActivity : BaseActivity<DemoRefreshLoadActivityBinding, RefreshActivityVM>() {
  /**
   * Counts load-more callbacks and is never reset by refresh. Example: at 1 it appends and passes
   * true; at 2 it calls resetLoadMore; from 3 on it appends and passes false.
   */
  var pageIndex = 1

  override fun initData() {
    // No footer while the data does not fill the screen: the layout's only way (checkFullScreenFooter).
    val cellModels = mViewModel.createCells()
    // Turning off item animations stops appended cells from animating in.
    mViewBinding.rv.itemAnimator = null
    mViewBinding.rv.addCells(cellModels)
    mViewBinding.refreshLayout.handleLoadMoreResult(true)
  }

  override fun initListener() {
    mViewBinding.refreshLayout.setDzRefreshListener {
      mViewBinding.rv.updateLoadMore()
      val cellModels = mViewModel.createCells()
      mViewBinding.rv.addCells(cellModels)
      mViewBinding.refreshLayout.handleLoadMoreResult(true)
    }
    mViewBinding.refreshLayout.setDzLoadMoreListener {
      // postDelayed on the main looper runs the 1000 ms callback on the UI thread, so it may touch
      // the views.
      val handler = Handler(Looper.getMainLooper())
      handler.postDelayed({
        if (pageIndex < 2) {
          val loadMore = mViewModel.createMoreCells()
          mViewBinding.rv.addCells(loadMore)
          mViewBinding.refreshLayout.setLoadMoreState(true)
        } else if (pageIndex == 2){
          mViewBinding.refreshLayout.resetLoadMore()
        }else {
          val loadMore = mViewModel.createMoreCells()
          mViewBinding.rv.addCells(loadMore)
          mViewBinding.refreshLayout.setLoadMoreState(false)
        }
        pageIndex += 1
      }, 1000)
    }
  }
}
