/*
 * Shows one category channel as a vertical grid of title and list cells, with a horizontal strip
 * of second-level category tabs kept in step with it. Arguments give the channel id, name and
 * position, and optionally ready-made channel data, which loadData binds directly instead of
 * requesting. The view model's titleListData builds the tabs and listData replaces the grid's
 * cells. A tab click smooth-scrolls the grid to the matching title cell, and a manual scroll moves
 * the tab highlight to the first visible cell's id. SmoothTopScroller's flag keeps these two from
 * fighting while a click-driven scroll runs.
 */
package com.dz.business.category.ui

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.toast.ToastUtils
import category.CategorySecondBean
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.category.data.Category
import com.dz.business.category.data.CategoryMainData
import com.dz.business.category.databinding.CategoryChannelFragmentBinding
import com.dz.business.category.ui.component.CategoryListsComp
import com.dz.business.category.ui.component.CategoryTitleBean
import com.dz.business.category.ui.component.CategoryTitleComp
import com.dz.business.category.view.DzCategoryTitleView
import com.dz.business.category.vm.CategoryChannelVM
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.ui.view.tabbar.commonnavigator.CommonNavigator
import com.scwang.smart.refresh.layout.constant.RefreshState
import navigator.CommonNavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import track.applyTrackParams

class CategoryChannelFragment : BaseFragment<CategoryChannelFragmentBinding, CategoryChannelVM>() {

    /**
     * Assigned in initData; reading it before then throws UninitializedPropertyAccessException, so
     * initData must run before loadData.
     */
    private lateinit var channelId: String
    private var channelData: CategoryMainData? = null
    /**
     * Id of the highlighted tab, or empty when there is none; onScrolled notifies the navigator
     * only when the visible id differs from this.
     */
    private var selectedId: String = ""
    private var channelList: List<CategorySecondBean> = mutableListOf()
    /**
     * A fresh instance is made on each tab click; the scroll listener always checks whichever
     * instance is current.
     */
    private lateinit var smoothTopScroller: SmoothTopScroller
    private lateinit var rvManager: GridLayoutManager

    /**
     * With prefetched channel data nothing is requested; otherwise the channel is fetched by id,
     * and the same fetch serves pull-to-refresh.
     */
    override fun loadData() {
        channelData?.let {
            mViewModel.bindCategoryData(it, channelId)
        } ?: run {
            mViewModel.getCategoryInfo(channelId)
        }
    }

    override fun initData() {
        channelId = arguments?.getString("channelId").orEmpty()
        mViewModel.channelName = arguments?.getString("channelName").orEmpty()
        mViewModel.channelPos = arguments?.getString("channelPos").orEmpty()

        // A missing argument casts to null, which sends loadData down the request path; a value of
        // another type would throw ClassCastException.
        channelData = arguments?.getSerializable("channelData") as CategoryMainData?

        smoothTopScroller = SmoothTopScroller(requireContext())
        // The grid's layout manager must be a GridLayoutManager, or this cast throws.
        rvManager = mViewBinding.rv.layoutManager as GridLayoutManager
    }

    private fun setTopChannel(list: List<CategorySecondBean>) {
        // The adapter reads this list; channelList keeps it for onScrolled, which maps ids to tab
        // indexes.
        channelList = list

        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.isFollowTouch = false
        commonNavigator.setScrollSideOffset(DimenUtils.dp2px(100))

        commonNavigator.setTabLayoutParams(LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            DimenUtils.dp2px(28)).apply {
            rightMargin = DimenUtils.dp2px(8)
            gravity = Gravity.CENTER
        })
        commonNavigator.adapter =
            object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return list.size
                }

                override fun getTitleView(context: Context, index: Int): PagerTitleView {
                    val commonPagerTitleView = DzCategoryTitleView(context)
                    commonPagerTitleView.applyTrackParams(isShow = true)

                    commonPagerTitleView.text = list[index].name
                    commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.sp2px(14f).toFloat())
                    bindClick(commonPagerTitleView) {
                        // Taps are ignored while the refresh layout is in any state other than
                        // None, so a refresh or load is not disturbed by a scroll.
                        if (mViewBinding.refreshLayout.state != RefreshState.None) return@bindClick
                        mViewBinding.tabView.selectIndex(index)
                        selectedId = list[index].id ?: ""
                        smoothTopScroller = SmoothTopScroller(requireContext())
                        rvManager.startSmoothScroll(smoothTopScroller.apply {
                            // Index of the first title cell whose id matches the tapped tab, e.g.
                            // cells [title A, list A, title B, list B] with tab B tapped give 2;
                            // indexOfFirst yields -1 when no title matches.
                            targetPosition =
                                mViewBinding.rv.allCells.indexOfFirst {
                                    if (it.cellClass == CategoryTitleComp::class.java) (it.data as CategoryTitleBean).id == selectedId else false
                                }
                        })
                        commonPagerTitleView.applyTrackParams(
                            channelId = channelId,
                            channelName = mViewModel.channelName,
                            channelTabPosName = list[index].id,
                            channelTabName = list[index].name,
                            eventName = "切换栏目"
                        )
                    }
                    return commonPagerTitleView
                }

                // No indicator is drawn; the title views alone show the selection.
                override fun getIndicator(context: Context): PagerIndicator? {
                    return null
                }
            }
        mViewBinding.tabView.navigator = commonNavigator
        val container: LinearLayout = commonNavigator.titleContainer
        container.setPadding(DimenUtils.dp2px(12), 0, DimenUtils.dp2px(12), 0)
        // Lets tab titles draw into the 12dp side padding while the strip scrolls.
        container.clipToPadding = false
        mViewBinding.tabView.visibility = View.VISIBLE
    }

    override fun observeData(owner: LifecycleOwner) {
        mViewModel.titleListData.observe(owner) {
            setTopChannel(it)
        }
        mViewModel.listData.observe(owner) {
            // Each emission replaces the whole list rather than appending.
            mViewBinding.rv.clearCells()
            mViewBinding.rv.addCells(it)
        }
    }

    override fun disableItemAnimation() {
        mViewBinding.rv.itemAnimator = null
    }

    override fun bindListeners() {
        mViewBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Clears the flag once any scroll settles, so later manual scrolls resync the
                    // tabs.
                    smoothTopScroller.isProgrammaticScroll = false
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (channelList.isEmpty()) return
                // While a tab click is scrolling, the tab it chose stays selected instead of
                // flickering through the tabs passed on the way.
                if (smoothTopScroller.isProgrammaticScroll) return
                val firstVisibleCell =
                    mViewBinding.rv.getCell(mViewBinding.rv.firstVisibleItemPosition)
                // Title cells give their own id, list cells their outer id, any other cell an
                // empty string; e.g. a list cell with outer id "B" on top while "A" is selected
                // makes selectedId "B" and selects the index of tab B.
                val currentId =
                    if (firstVisibleCell.cellClass == CategoryTitleComp::class.java) (firstVisibleCell.data as CategoryTitleBean).id
                        ?: ""
                    else if (firstVisibleCell.cellClass == CategoryListsComp::class.java) (firstVisibleCell.data as Category).getOutId()
                        ?: ""
                    else ""
                if (currentId != selectedId) {
                    selectedId = currentId

                    mViewBinding.tabView.navigator.onPageSelected(channelList.indexOfFirst { it.id == selectedId })
                }
            }
        })

        mViewBinding.refreshLayout.setDzRefreshListener {
            mViewModel.getCategoryInfo(channelId)
        }

        mViewModel.addRequestListener(this, object : RequestEventListener {
            override fun onError(e: RequestException, isRefresh: Boolean) {
                // Outside a refresh the error replaces the page through the status view; during a
                // pull-to-refresh the current content stays and only the message is toasted.
                if (!isRefresh) {
                    mViewModel.statusState.showError(e).dispatch()
                }
                if (mViewBinding.refreshLayout.isRefreshing) {
                    ToastUtils.showIfNotEmpty(e.message)
                    mViewBinding.refreshLayout.stopLoadMore()
                }
            }

            override fun onLoading(isRefresh: Boolean) {
                if (!isRefresh) {
                    mViewModel.statusState.showLoading().dispatch()
                }
            }

            override fun onComplete() {
                // Runs for both first loads and refreshes, ending the refresh animation and hiding
                // any loading or error state.
                mViewBinding.refreshLayout.finishRefresh()
                mViewModel.statusState.hide().dispatch()
            }
        })
    }

    /**
     * Aligns the target item with the start of the list, so a tapped category's title lands at the
     * top, and marks itself as programmatic as soon as it starts.
     */
    class SmoothTopScroller(context: Context) : LinearSmoothScroller(context) {

        // Set while a tab click scrolls the list, so onScrolled does not re-select the tab.
        var isProgrammaticScroll: Boolean = false

        override fun onStart() {
            super.onStart()
            isProgrammaticScroll = true
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
