/*
 * Shows the activity center list. initData asks the view model for the first load, and the refresh
 * layout's listener calls refreshData with true. Each list the view model emits is turned into
 * item cells and appended to the recycler view. A null or empty list shows the empty status, and
 * an error shows its message; both end load-more. Each item cell calls back into this page: clicks
 * are throttled through lastClickTime, then tracked, recorded as a source node and routed by the
 * item's action, while exposures are reported at most once per activity id through clickedIds.
 */
package com.dz.business.personal.ui.page

import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.personal.R
import com.dz.business.personal.data.Activity
import com.dz.business.personal.databinding.PersonalActivityCenterActivityBinding
import com.dz.business.personal.ui.component.ActivityCenterItemComp
import com.dz.business.personal.vm.ActivityCenterActivityVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.business.track.trace.toSourceNode
import com.dz.platform.common.router.SchemeRouter
import app.recycler.cell.RecyclerCell
import service.MainService
import app.toast.ToastUtils
import track.SourceTracker

/**
 * 活动中心
 */
class ActivityCenterActivity : BaseActivity<PersonalActivityCenterActivityBinding, ActivityCenterActivityVM>() {
    
    /**
     * Time in milliseconds of the last accepted click. Because it starts at 0, the first click
     * always passes the 500 ms check.
     */
    var lastClickTime = 0L
    val clickInterval = 500 // 两次点击的时间间隔，单位毫秒
    
    // 记录已上报曝光的活动id
    private val clickedIds = mutableSetOf<String?>()

    override fun initData() {
        mViewModel.refreshData(false)
    }

    override fun initView() {
        mViewBinding.rv.itemAnimator = null
    }

    override fun initListener() {
        mViewBinding.refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        mViewBinding.refreshLayout.setDzRefreshListener {
            mViewModel.refreshData(true)
        }
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        mViewModel.activityList.observe(lifecycleOwner) { list ->
            if (!list.isNullOrEmpty()) {
                // Load-more state is updated before the new cells are added, on both the filled
                // and the empty path.
                mViewBinding.rv.updateLoadMore()
                mViewBinding.rv.addCells(createItemCells(list))
                mViewBinding.refreshLayout.handleLoadMoreResult(false)
            } else {
                mViewBinding.rv.updateLoadMore()
                mViewModel.statusState.showEmpty()
                    .setIconRes(R.drawable.bbase_ic_empty)
                    .setMessage(resources.getString(R.string.personal_no_more_events))
                    .dispatch()
                // An empty result shows the empty status and ends the pull-to-refresh.
                mViewBinding.refreshLayout.stopLoadMore()
            }
        }
        mViewModel.errorMessage.observe(lifecycleOwner) {
            // The toast appears only for a non-null message, but the pull-to-refresh is ended on
            // every error.
            it?.let { ToastUtils.showIfNotEmpty(it) }
            mViewBinding.refreshLayout.stopLoadMore()
        }
    }

    private fun createItemCells(dataList: List<Activity>): List<RecyclerCell<*>> {
        val list = ArrayList<RecyclerCell<*>>()
        // columnPosition is the index within this emitted list only, so every batch starts again
        // at "0": the third item of any page gets "2".
        dataList.forEachIndexed { index, activity ->
            activity.columnPosition = index.toString()
            list.add(createItemCell(activity))
        }
        return list
    }

    private fun createItemCell(data: Activity): RecyclerCell<*> {
        val cell = RecyclerCell<Activity>()
        cell.cellClass = ActivityCenterItemComp::class.java
        cell.data = data
        cell.cellListener = object : ActivityCenterItemComp.ActivityCenterActionListener {
            override fun onItemClick(data: Activity?) {
                val currentTime = System.currentTimeMillis()
                // 两次点击的间隔小于指定的时间，则不处理
                if (currentTime - lastClickTime > clickInterval) {
                    // Only accepted clicks move lastClickTime. With an accepted click at 700 ms, a
                    // click at 1000 ms is ignored (300 ≤ 500) and the window still counts from
                    // 700.
                    lastClickTime = currentTime
                    // The click event and the source node are both recorded before routing to the
                    // item's action. A null data skips both records but still reaches routeUrl.
                    trackClick(data)
                    reportActivityClick(data)
                    SchemeRouter.routeUrl(data?.action)
                }
            }

            override fun onItemExposed(data: Activity?) {
                // Exposures are not throttled by time; repeats are filtered by activity id in
                // trackExposure.
                trackExposure(data)
            }
        }
        return cell
    }

    /**
     * 上报活动埋点
     * @param data 活动数据
     * @param eventType 事件类型：1曝光 2点击
     */
    private fun trackActivityEvent(data: Activity, eventType: Int) {
        // eventType goes unchanged into the tracking event, but the MainService report maps it:
        // exposure 1 stays 1 and click 2 becomes 0. If MainService.get() returns null, that second
        // report is skipped.
        DzTrackEvents.get().positionAction()
            .withAction(eventType) // 事件类型：1曝光 2点击
            .withActivityId(data.activityId)
            .withOtypeId(data.otypeId)
            .withTactics(data.userTacticVo)
            .withTitle(data.title)
            .applyScheme(data.action)
            .track()

        // 活动中心曝光点击增加上报
        MainService.get()?.reportActivity(data.otypeId, data.activityId, if (eventType == 1) 1 else 0)
    }

    private fun trackClick(data: Activity?) {
        data?.let {
            trackActivityEvent(it, 2)
        }
    }

    private fun trackExposure(data: Activity?) {
        // markIdClicked runs before the null check, so ids are stored as given, null included. All
        // exposures with a null id share one entry in clickedIds.
        if (markIdClicked(data?.activityId)) {
            data?.let {
                trackActivityEvent(it, 1)
            }
        }
    }

    /**
     * Returns true and stores the id the first time it is seen, and false on every repeat. The set
     * lives as long as this activity, so a refresh does not reset it.
     */
    private fun markIdClicked(id: String?): Boolean {
        // 同一个id只上报一次曝光
        return if (clickedIds.size > 0 && clickedIds.contains(id)) {
            false
        } else {
            clickedIds.add(id)
            true
        }
    }


    override fun createStatusComponent(): StatusComponent {
        return StatusComponent.create(this).attachWhenLaidOut(mViewBinding.tvTitle)
            .setContentBackground(R.color.common_FFF8F8F8)
    }
    
    private fun reportActivityClick(data: Activity?) {
        // The route intent's source node only supplies origin, which falls back to "grzx" when
        // there is no intent or no origin.
        val sourceNode = mViewModel.getRouteIntent()?.toSourceNode()
        data?.let {
            val newNode = SourceNode()
            newNode.origin = (sourceNode?.origin ?: "grzx")
            newNode.channelId = "activity_center"
            newNode.channelName = "活动中心页"
            newNode.columnId = it.activityId ?: ""
            newNode.columnName = it.title ?: ""
            // This is the batch index set in createItemCells, not the position in the whole list.
            newNode.columnPos = it.columnPosition
            // A null action is passed as an empty string, and a null parameter result is stored as
            // empty.
            newNode.contentType = SchemeRouter.getActionParam(it.action ?: "") ?: ""
            SourceTracker.putNodeWithCopy(newNode)
        }
    }

    override fun initStatusBar() {
    }

    override fun initFragment() {
    }

    override fun initLast() {
    }
}
