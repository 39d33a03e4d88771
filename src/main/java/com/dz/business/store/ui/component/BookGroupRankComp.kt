/*
 * Shows a tabbed group of book rankings: a tab bar of ranking titles sits above a grid of the
 * selected ranking's books, and an action text starts the rank route from StoreMR. setData stores
 * a RankSaveBean on the incoming column's extendAny, then setRankData builds the tabs, fills the
 * grid and selects the saved tab. The selection lives on the column object rather than on this
 * view, so rebinding the same column restores the chosen tab. Tab clicks in RankTabAdapter write
 * the new id and position back into that bean and push that ranking's books into bookComp. The
 * action click reads the same bean to fill the route.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.store.data.StyleGridData
import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.store.StoreMR
import com.dz.business.store.R
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.data.StoreColumn
import com.dz.business.store.databinding.StoreGroupRankCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.foundation.ui.view.tabbar.commonnavigator.CommonNavigator
import com.dz.foundation.ui.view.tabbar.commonnavigator.indicators.LinePagerIndicator
import com.dz.foundation.ui.view.tabbar.commonnavigator.titles.TextSizeTransitionPagerTitleView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import tabbar.TabBarBinder
import navigator.CommonNavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import track.impl.applyTrackParams
import ui.pager2.PagerFragmentAdapter

/**
 * @Description 书籍分组榜单组件
 */

class BookGroupRankComp : UIConstraintComponent<StoreGroupRankCompBinding, StoreColumn> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Reads the selection state from mData.extendAny and returns null while there is no data or
     * extendAny is unset. setData fills extendAny before setRankData reads it, and the cast
     * expects extendAny to hold a RankSaveBean.
     */
    private val rankSaveBean: RankSaveBean?
        get() = if (mData?.extendAny != null) mData?.extendAny as RankSaveBean else null


    /**
     * 榜单持久化数据bean
     * currentRankId : 存储选中榜单id
     * currentRankType : 存储性别
     * currentPosition : 存储选中榜单位置
     */
    data class RankSaveBean(
        var currentRankId: String,
        var currentRankType: String,
        var currentPosition: Int
    ) : BaseBean()

    override fun initListeners() {
    }

    /**
     * 设置榜单组数据
     * @param list 榜单组数据list
     */
    private fun setRankData(list: MutableList<ColumnItem>) {
        //1.设置榜单导航
        val commonNavigator = CommonNavigator(getContext())
        // The adapter gets this component so that tab clicks can update rankSaveBean and bookComp.
        commonNavigator.adapter = RankTabAdapter(list, this)
        rankSaveBean?.run {
            // Re-derives the saved id from the saved position so the id matches the tab that will
            // be shown. For example, on the first bind position 0 gives list[0].id, and a null id
            // becomes an empty string. The list needs an entry at the saved position, and
            // mData.type must be non-null for the grid below.
            currentRankId = list[rankSaveBean?.currentPosition ?: 0].id.orEmpty()
        }
        //2.设置默认榜单数据
        mViewBinding.bookComp.setData(
            StyleGridData(
                list[rankSaveBean?.currentPosition ?: 0].items,
                mData?.type!!
            )
        )

        mViewBinding.tabBar.navigator = commonNavigator
        // Links the tab bar and viewPage so that swiping pages and selecting tabs stay in step.
        TabBarBinder.bind(mViewBinding.tabBar, mViewBinding.viewPage)
        //3.绑定viewpager滑动与导航联动
        val fragmentList = mutableListOf<Fragment>()
        // Each ranking gets a bare Fragment with no content, because the books are drawn by
        // bookComp. The pager supplies the swipe and tab sync.
        for (i in 0 until list.size) {
            fragmentList.add(Fragment())
        }
        // The pager's context has to be a FragmentActivity; any other context type makes this cast
        // throw a ClassCastException.
        mViewBinding.viewPage.adapter = PagerFragmentAdapter(
            (mViewBinding.viewPage.context as FragmentActivity),
            fragmentList
        )
        // Both the tab bar and the pager move to the saved position, the pager without animation.
        // A rebound view therefore opens on the ranking chosen before, for example position 2
        // after the user clicked the third tab.
        mViewBinding.tabBar.dispatchPageSelected(rankSaveBean?.currentPosition ?: 0)
        mViewBinding.viewPage.setCurrentItem(rankSaveBean?.currentPosition ?: 0, false)
    }

    override fun getStatus() {
        // Starts the rank route with the selected rank id and the column's sex, using empty
        // strings when no bean exists yet. It then attaches the column's channel and column ids
        // and names as tracking params to the clicked view.
        setClickListener(mViewBinding.tvAction) {
            val buildRank = StoreMR.get().rank()
            buildRank.rankId = rankSaveBean?.currentRankId ?: ""
            buildRank.sex = rankSaveBean?.currentRankType ?: ""
            buildRank.start()
            it.applyTrackParams(
                channelId = mData?.channelId,
                channelName = mData?.channelName,
                columnId = mData?.id,
                columnName = mData?.title
            )
        }
    }

    /**
     * 设置组件数据
     * @param column 组件对象数据
     */
    override fun setData(column: StoreColumn?) {
        super.setData(column)
        column?.run column@{
            // A bean is created only once per column. Later binds keep the stored id and position,
            // which is what lets the tab choice survive rebinding.
            if (extendAny == null) {
                extendAny = RankSaveBean("", "", 0)
            }
            rankSaveBean?.run {
                // The sex is refreshed from the column on every bind, unlike the id and the
                // position.
                currentRankType = this@column.sex ?: ""
            }
            mViewBinding.tvAction.text = subTitle
            // When items is null nothing is built, and the tabs and grid from an earlier bind stay
            // as they were.
            if (items != null) {
                setRankData(items!!)
            }

        }
    }

    override fun getServerCid() {
    }

    /**
     * 手刷榜单标签适配器
     * @param list 榜单标签对象数据
     * @param comp 榜单组件，用于修改rankId
     */
    class RankTabAdapter(val list: MutableList<ColumnItem>, val comp: BookGroupRankComp) :
        CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return list.size
        }

        /**
         * Builds the underline indicator, sized in dp. The gradient colors are set only when a
         * non-null context is passed.
         */
        override fun createIndicator(context: Context?): PagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.run {
                roundRadius = DimenUtils.dp2px(3f)
                yOffset = DimenUtils.dp2px(16f)
                xOffset = -DimenUtils.dp2px(10f)
                lineWidth = DimenUtils.dp2px(32f)
                lineHeight = DimenUtils.dp2px(6f)
                mode = 2
                colorMode = 1
                if (context != null)
                    gradientColors = intArrayOf(
                        ContextCompat.getColor(context, R.color.common_F06E3C_CC5E33),
                        ContextCompat.getColor(context, R.color.common_E55749_B45244)
                    )
            }
            return indicator
        }

        /**
         * Builds the title for tab currentPosition. The click listener below captures
         * currentPosition, so each tab keeps its own index.
         */
        override fun getTitleView(context: Context, currentPosition: Int): PagerTitleView {
            val tabTextView = TextSizeTransitionPagerTitleView(context)
            tabTextView.run {
                normalColor = ContextCompat.getColor(context, R.color.common_60_000000)
                selectedColor = ContextCompat.getColor(context, R.color.common_FF000000)
                setText(list[currentPosition].title)
                paint.isFakeBoldText = true
                includeFontPadding = false
                gravity = Gravity.BOTTOM
                // A selected tab gets 16dp of bottom padding and an unselected one 17dp, while the
                // text size moves between 18dp and 14dp.
                setSelectStatusChanged {
                    if (it) {
                        setPadding(
                            DimenUtils.dp2pxInt(10), DimenUtils.dp2pxInt(0), DimenUtils.dp2pxInt(10), DimenUtils.dp2pxInt(16)
                        )
                    } else {
                        setPadding(
                            DimenUtils.dp2pxInt(10), DimenUtils.dp2pxInt(0), DimenUtils.dp2pxInt(10), DimenUtils.dp2pxInt(17)
                        )
                    }
                }
                selectTextSize = DimenUtils.dp2px(18f)
                deselectTextSize = DimenUtils.dp2px(14f)
            }
            // Clicking a different ranking stores its id and index in the bean, scrolls the pager
            // to it and swaps the grid through updateData. Clicking the tab that is already
            // selected skips all of that. Tracking params are set on every click and use the
            // clicked ranking's id and title, not the column's.
            tabTextView.setOnClickListener {
                if (comp.rankSaveBean?.currentRankId != list[currentPosition].id) {
                    comp.rankSaveBean?.run {
                        currentRankId = list[currentPosition].id.orEmpty()
                    }
                    comp.rankSaveBean?.currentPosition = currentPosition
                    comp.mViewBinding.viewPage.setCurrentItem(currentPosition)
                    comp.mViewBinding.bookComp.updateData(
                        StyleGridData(
                            list[currentPosition].items,
                            comp.mData?.type!!
                        )
                    )
                }
                it.applyTrackParams(
                    channelId = comp.mData?.channelId,
                    channelName = comp.mData?.channelName,
                    columnId = list[currentPosition].id,
                    columnName = list[currentPosition].title
                )
            }
            return tabTextView
        }
    }

    /**
     * These three overrides pass to CellExposeUtils to find this view's cell, its parent list and
     * its adapter position.
     */
    override fun getRecyclerCell(): RecyclerCell<*> {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
