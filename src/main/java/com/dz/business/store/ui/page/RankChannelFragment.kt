/*
 * Displays one ranking channel as three parts: a left list of sub-channel tabs, a top summary
 * component, and a paged book list, each fed by a view-model LiveData. initData copies the channel
 * id, position, name and an optional serialized StoreRankData from the arguments. loadData then
 * either binds that data directly or has the view model fetch it. Refresh, load-more and the
 * date-type switch all call back into the view model, and progress returns through a
 * StoreEventListener. The first callback set drives the outer status view, and the set ending in 2
 * drives the sub-list status and the left cover. The refreshing flag tells the book-list observer
 * to schedule an exposure check once the new cells land.
 */
package com.dz.business.store.ui.page

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.ui.component.status.StatusData
import com.dz.business.store.R
import com.dz.business.store.data.StoreRankData
import com.dz.business.store.databinding.StoreFragmentRankBinding
import com.dz.business.store.ui.component.RankBookTopComp
import com.dz.business.store.vm.StoreEventListener
import com.dz.business.store.vm.StoreRankChildPageVM
import com.dz.foundation.network.requester.RequestException
import app.recycler.cell.ExposeManager
import app.toast.ToastUtils

class RankChannelFragment : BaseFragment<StoreFragmentRankBinding, StoreRankChildPageVM>() {

    /**
     * Created in initView and stays null until then, hence the safe call at its use.
     */
    private var exposureTracker: ExposeManager? = null

    /**
     * Filled from arguments in initData. When it is non-null, loadData skips the network request.
     */
    private var channelData: StoreRankData? = null

    /**
     * With preloaded data, loadData binds it (passing true) and hides the outer status. It then
     * calls onComplete2 by hand, so the inner status and load-more footer update just as they
     * would after a request. If getEventCallback returns null, that update is skipped.
     */
    override fun loadData() {
        if (channelData != null) {
            viewModel.bindRankData(channelData, true)
            mViewBinding.outStatusCom.visibility = View.GONE
            viewModel.getEventCallback()?.onComplete2()
        } else {
            viewModel.refreshRankInfo()
        }
    }

    override fun initData() {
        // Missing arguments fall back to empty strings, so these fields are never null.
        viewModel.channelId = arguments?.getString("rankChannelId") ?: ""
        viewModel.channelPos = arguments?.getString("rankChannelPos") ?: ""
        viewModel.channelName = arguments?.getString("rankChannelName") ?: ""
        // The nullable cast yields null when the key is absent. It throws ClassCastException if
        // the key holds another type.
        channelData = arguments?.getSerializable("rankChannelData") as StoreRankData?
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        // 子频道列表
        viewModel.channelTabsLiveData.observe(lifecycleOwner) { cells ->
            mViewBinding.rvLeftTab.updateLoadMore()
            mViewBinding.rvLeftTab.addCells(cells)
        }

        // 子频道简介
        viewModel.selectedChannelLiveData.observe(lifecycleOwner) { vo ->
            if (vo == null) {
                // INVISIBLE rather than GONE keeps the component's space, so the list below does
                // not shift.
                mViewBinding.storeRankTopComp.visibility = View.INVISIBLE
            } else {
                mViewBinding.storeRankTopComp.visibility = View.VISIBLE
                mViewBinding.storeRankTopComp.setData2(vo)
            }
        }

        // 书籍列表
        viewModel.rankItemsLiveData.observe(this) { cells ->
            mViewBinding.rvRankList.updateLoadMore()
            mViewBinding.rvRankList.addCells(cells)
            // The flag is cleared here, so each refresh schedules exactly one exposure check,
            // after its cells are added. Load-more pages arrive through moreRankItemsLiveData and
            // never trigger this check.
            if (viewModel.refreshing) {
                viewModel.refreshing = false
                exposureTracker?.post300CheckExpose(mViewBinding.rvRankList)
            }
        }
        // Load-more cells are appended without calling updateLoadMore. The footer state is set
        // later in onComplete2.
        viewModel.moreRankItemsLiveData.observe(this) { cells ->
            mViewBinding.rvRankList.addCells(cells)
        }
    }

    override fun initView() {
        exposureTracker = ExposeManager()
        // Both lists drop item animations, so replaced cells appear without animating.
        mViewBinding.rvLeftTab.itemAnimator = null
        mViewBinding.rvRankList.itemAnimator = null
    }

    override fun initListener() {
        mViewBinding.refreshLayout.setDzRefreshListener {
            viewModel.refreshing = true
            viewModel.refreshRankInfo()
        }
        mViewBinding.loadLayout.setDzLoadMoreListener {
            // false marks a load-more request rather than a refresh.
            viewModel.requestSubRankInfo(false)
        }
        mViewBinding.storeRankTopComp.setActionListener(object : RankBookTopComp.DayMonthActionListener {
            override fun onDateTypeChanged(position: Int) {
                // The date-type switch sets refreshing so the first page of the new type also gets
                // an exposure check.
                viewModel.refreshing = true
                viewModel.dateType = position
                // lastIndexId is cleared so the forced request does not carry the previous value
                // over to the new dateType value.
                viewModel.lastIndexId = null
                viewModel.requestSubRankInfo(isRefresh = true)
            }
        })
        viewModel.addRequestListener(this, object : StoreEventListener {
            override fun onLoading(first: Boolean) {
                // The outer loading state is shown only when first is false.
                if (!first) {
                    mViewBinding.outStatusCom.setData2(StatusData().setState(3))
                }
            }

            override fun onError(error: RequestException, first: Boolean) {
                if (!first) {
                    mViewBinding.outStatusCom.setData2(StatusData().setState(2).setError(error))
                }
                // A toast appears only while pull-to-refresh is active, using the error message if
                // it is non-empty.
                if (mViewBinding.refreshLayout.isRefreshing) {
                    ToastUtils.showIfNotEmpty(error.message)
                    mViewBinding.refreshLayout.stopLoadMore()
                }
            }

            override fun onComplete() {
                if (mViewBinding.refreshLayout.isRefreshing) {
                    mViewBinding.refreshLayout.stopLoadMore()
                }
                // The footer follows viewModel.hasMore, and the outer status is then cleared.
                mViewBinding.loadLayout.setLoadMoreState(viewModel.hasMore)
                mViewBinding.outStatusCom.setData2(StatusData().setState(4))
                val data = viewModel.rankItemsLiveData.value
                // A null or empty book list shows the empty-book state instead of the list.
                if (data.isNullOrEmpty()) {
                    mViewBinding.innerStatusCom.setData2(
                        StatusData().setState(1)
                            .setIconSizeType(1).setIconRes(R.drawable.bbase_ic_empty_book)
                            .setMessage("很抱歉，没有更多书籍了")
                    )
                } else {
                    mViewBinding.innerStatusCom.setData2(StatusData().setState(4))
                }
            }

            override fun onLoading2(first: Boolean) {
                mViewBinding.outSubStatusCom.setData2(StatusData().setState(3))
                // While the sub-list loads, the inner status becomes a blank transparent
                // placeholder and vLeftCover covers the left tabs. onError2 and onComplete2 hide
                // the cover again.
                mViewBinding.innerStatusCom.setData2(StatusData().setState(1).setIconRes(R.color.common_transparent).setMessage(""))
                mViewBinding.vLeftCover.visibility = View.VISIBLE
            }

            override fun onError2(error: RequestException, first: Boolean) {
                // A failed load-more only resets the footer and keeps the loaded cells. Any other
                // failure replaces the list area with the network-error state.
                if (mViewBinding.loadLayout.isLoading) {
                    mViewBinding.loadLayout.resetLoadMore()
                } else {
                    mViewBinding.innerStatusCom.setData2(
                        StatusData().setState(2)
                            .setIconSizeType(1).setIconRes(R.drawable.bbase_ic_net_error)
                            .setError(error)
                    )
                }
                mViewBinding.vLeftCover.visibility = View.GONE
                mViewBinding.outSubStatusCom.setData2(StatusData().setState(4))
            }

            override fun onComplete2() {
                // A finished load-more only updates the footer.
                if (mViewBinding.loadLayout.isLoading) {
                    mViewBinding.loadLayout.setLoadMoreState(viewModel.hasMore)
                } else {
                    val dataCount = viewModel.rankItemsLiveData.value
                    if (dataCount.isNullOrEmpty()) {
                        mViewBinding.innerStatusCom.setData2(
                            StatusData().setState(1)
                                .setIconSizeType(1).setIconRes(R.drawable.bbase_ic_empty_book)
                                .setMessage("很抱歉，没有更多书籍了")
                        )
                    } else {
                        // A fresh list scrolls back to the top, so a new date type or sub-channel
                        // starts at its first book.
                        mViewBinding.rvRankList.scrollToPosition(0)
                        mViewBinding.innerStatusCom.setData2(StatusData().setState(4))
                        mViewBinding.loadLayout.setLoadMoreState(viewModel.hasMore)
                    }
                }
                mViewBinding.vLeftCover.visibility = View.GONE
                mViewBinding.outSubStatusCom.setData2(StatusData().setState(4))
            }
        })
    }
}
