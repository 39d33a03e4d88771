/*
 * Shows a store channel as a scrolling list of cells backed by StoreChannelVM, and pages in more
 * cells when the user loads more. initData reads the arguments that loadView and the listeners
 * later use. loadView either hands channel data passed in by the caller to the view model or
 * requests the channel. Results come back through two observed streams: a full channel result
 * fills the list and updates the refresh footer, and a "more" result appends to it. The scroll
 * offset is kept in the view model, and the current cells are stored there on save so that
 * initData can publish them again.
 */
package com.dz.business.store.ui.page

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import events.AppHolder
import com.dz.business.base.BaseAppState
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.store.data.StoreData
import com.dz.business.store.databinding.StoreChannelFragmentBinding
import com.dz.business.store.vm.StoreChannelVM
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.requester.RequestException
import personal.settings.api.PersonalSettingsSource
import app.toast.ToastUtils
import track.impl.applyTrackParams

class StoreChannelFragment :
    BaseFragment<StoreChannelFragmentBinding, StoreChannelVM>() {

    /**
     * Comes from the arguments, or an empty string if none was passed, and is read by every load
     * call, so initData has to run before any refresh or load-more fires.
     */
    lateinit var channelId: String

    var storeData: StoreData? = null

    override fun initData() {
        channelId = arguments?.getString("channelId") ?: ""
        viewModel.setChannelPos(arguments?.getString("channelPos") ?: "")
        viewModel.setChannelName(arguments?.getString("channelName") ?: "")
        // Because of the cast to StoreData?, a missing key gives null and loadView then requests
        // the channel instead; a value of another type would throw ClassCastException.
        storeData = arguments?.getSerializable("channelData") as StoreData?
        viewModel.getPendingItems()?.let {
            if (it.isNotEmpty()) {
                viewModel.publishPendingItems()
            }
        }
    }

    override fun initListener() {
        mViewBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // rvScrollY is a running sum of the dy values, not read back from the view. For
                // example, scrolls of 300 and 500 give 800, which with an extent of 700 shows the
                // button.
                viewModel.rvScrollY += dy
                Logger.log(
                    "rv滚动偏移",
                    "addOnScrollListener rvScrollY = ${viewModel.rvScrollY}",
                )
                // The vertical scroll extent stands for about one visible screen, so the button
                // appears only once the list has moved past the first screen.
                if (viewModel.rvScrollY > recyclerView.computeVerticalScrollExtent()) {
                    mViewBinding.llBackTop.visibility = View.VISIBLE
                } else {
                    mViewBinding.llBackTop.visibility = View.INVISIBLE
                }
            }
        })
        registerClickAction(mViewBinding.llBackTop) {
            Logger.log(
                "rv滚动偏移",
                "llBackTop rvScrollY = ${viewModel.rvScrollY}",
            )
            mViewBinding.rv.stopScroll()
            // First jumps to about one screen below the top, then smooth-scrolls the rest. With
            // rvScrollY 5000 and extent 1000, scrollBy moves -4000, which leaves about 1000 for
            // the animation.
            mViewBinding.rv.scrollBy(0, -viewModel.rvScrollY + mViewBinding.rv.computeVerticalScrollExtent())
            mViewBinding.rv.smoothScrollToPosition(0)
            mViewBinding.llBackTop.visibility = View.INVISIBLE
            it.applyTrackParams(
                channelId = channelId,
                channelName = viewModel.getChannelName(),
                elementContent = "回顶部"
            )
        }

        mViewBinding.refreshLayout.setDzRefreshListener {
            viewModel.loadChannelInfo(channelId)
        }
        mViewBinding.refreshLayout.setDzLoadMoreListener {
            viewModel.loadChannelMoreInfo(channelId)
        }
        viewModel.addRequestListener(this, object : RequestEventListener {
            override fun onError(exp: RequestException, isSilent: Boolean) {

                // Silent requests never switch the status view to error, but they still close any
                // open refresh or load-more indicator below.
                if (!isSilent) {
                    viewModel.statusState.showError(exp).dispatch()
                }
                // A toast is shown only when a pull-to-refresh fails; a failed load-more only
                // resets its footer.
                if (mViewBinding.refreshLayout.isRefreshing) {
                    ToastUtils.showIfNotEmpty(exp.message)
                    mViewBinding.refreshLayout.finishRefresh(false)
                }
                if (mViewBinding.refreshLayout.isLoading) {
                    mViewBinding.refreshLayout.resetLoadMore()
                }
            }

            override fun onLoading(isSilent: Boolean) {
                if (!isSilent) {
                    viewModel.statusState.showLoading().dispatch()
                }
            }

            override fun onComplete() {
                viewModel.statusState.hide().dispatch()
            }

        })
    }

    override fun loadView() {
        // If the view model already holds channel items, nothing is loaded again.
        if (viewModel.hasChannelItems()) {
            return
        }
        // Channel data passed in the arguments goes straight to the view model; only when it is
        // absent is the channel fetched.
        storeData?.let {
            viewModel.handleChannelData(channelId, it, true)
        } ?: kotlin.run {
            viewModel.loadChannelInfo(channelId)
        }
    }

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        PersonalSettingsSource.instance().observeFeedbackPermission().observe(lifecycleOwner) {
            // The reload runs only when the list already has cells, so a change in feedback
            // permission does not start a second first load next to loadView.
            if (!mViewBinding.rv.getAllCells().isNullOrEmpty()) {
                viewModel.loadChannelInfo(channelId)
            }
        }
    }

    override fun initView() {
        mViewBinding.rv.itemAnimator = null
        mViewBinding.rv.setItemViewCacheSize(5)
        mViewBinding.refreshLayout.whenDataNotFullShowFooter = true
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        viewModel.getChannelItems().observe(lifecycleOwner) {
            // A null result is ignored; otherwise the cells are added, the refresh is ended and
            // the footer is set from isHasMore.
            it?.let { listData ->
                mViewBinding.rv.updateLoadMore()
                mViewBinding.rv.addCells(listData)
                mViewBinding.refreshLayout.finishRefresh()
                mViewBinding.refreshLayout.setLoadMoreState(viewModel.isHasMore())
                if (!BaseAppState.isAgreedPrivacy) {
                    AppHolder.getInstance().launcher().reloadSplash(null)
                }
            }

        }
        viewModel.getMoreItems().observe(lifecycleOwner) {
            it?.let {
                if (it.isNotEmpty()) {
                    if (viewModel.isColumnMerged()) {
                        //判断上个item在进行更新之前，是否有合并
                        mViewBinding.rv.adapter.notifyItemChanged(mViewBinding.rv.itemCount - 2)
                        // Clearing the flag right after the redraw means each merge causes only
                        // one notifyItemChanged.
                        viewModel.setColumnMerged(false)
                    }
                    mViewBinding.rv.addCells(it)
                }
            }
            // Runs even for null or empty pages, so the load-more footer is always settled.
            mViewBinding.refreshLayout.handleLoadMoreResult(viewModel.isHasMore())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current cells go to the view model so that initData can restore them with
        // publishPendingItems.
        viewModel.setPendingItems(mViewBinding.rv.getAllCells())
    }
}
