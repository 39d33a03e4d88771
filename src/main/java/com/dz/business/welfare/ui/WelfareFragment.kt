/*
 * Shows the welfare page sections (sign-in, new-user, daily, achievement and pendant) and keeps
 * them in step with the view model. Pull-to-refresh, day-count events, user-info changes and every
 * onResume call loadWelfareInfo. Results arrive through the welfareData LiveData and go to
 * handleWelfareData, which binds every section or only those tied to the response's
 * refreshActionType. Coin-count, permission and close events never act at once: each only stores a
 * value that onResume consumes in order, loading first, then the push notification, then the
 * widget request, then the cached action. The last bound data is kept for the push lookup in
 * onResume.
 */
package com.dz.business.welfare.ui

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.bcommon.MarketingRouter
import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.web.WebMR
import com.dz.business.base.welfare.WelfareEvents
import com.dz.business.base.welfare.WelfareVMContract
import com.dz.business.track.trace.SourceNode
import com.dz.business.welfare.data.Pendant
import com.dz.business.welfare.data.WelfareData
import com.dz.business.welfare.databinding.WelfareFragmentBinding
import com.dz.business.welfare.ui.component.WelfareTitleBarComp
import com.dz.business.welfare.ui.page.LocalPushNotifier
import com.dz.business.welfare.ui.widget.AppWidgetHelper
import com.dz.business.welfare.ui.widget.Book4x1Widget
import com.dz.business.welfare.vm.WelfareVM
import com.dz.foundation.ui.view.refresh.DzRefreshWelfareHeader
import com.dz.platform.common.router.SchemeRouter
import personal.settings.api.PersonalSettingsSource
import welfare.data.WelfareKVData
import com.dz.business.base.bcommon.MarketingDialogManager

class WelfareFragment : BaseFragment<WelfareFragmentBinding, WelfareVM>() {

    // 上次加载的福利数据，用于推送通知
    private var welfareData: WelfareData? = null

    // 首次加载标记，onResume 加载福利信息时传入
    private var initialLoad = true

    // 弹窗只在首次全量绑定时展示一次
    private var popupPending = true

    // 缓存待执行的动作，onResume 时执行
    private var pendingAction: (() -> Unit)? = null

    // onResume 时检查是否展示本地推送通知
    private var pendingPushCheck = false

    // onResume 时检查是否添加小组件
    private var pendingWidgetUpdate = false

    // onResume 加载福利信息的参数
    private var pendingActionType = 0

    @SuppressLint("NewApi")
    override fun initListener() {
        mViewBinding.refreshLayout.setRefreshHeader(DzRefreshWelfareHeader(requireContext()))
        // Pull-to-refresh always reloads with action type 0 and not as an initial load.
        mViewBinding.refreshLayout.setDzRefreshListener {
            mViewModel.loadWelfareInfo(requireActivity(), 0, false)
        }
        mViewBinding.titleBar.mActionListener = object : WelfareTitleBarComp.TitleBarActionListener {
            override fun onBack() {
                activity?.finish()
            }

            override fun onRuleClick() {
                // Opens a web page at the sign rule URL.
                WebMR.getInstance().webViewPage().apply { setUrl(AgreementUrls.signRuleUrl) }.start()
            }
        }
        clickEventHandler.setClickInterceptor { false }
    }

    override fun createStatusComponent(): StatusComponent {
        return StatusComponent.create(this)
            .attachWhenLaidOut(mViewBinding.titleBar)
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {

        // 数据绑定
        mViewModel.welfareData.observe(lifecycleOwner) { data ->
            handleWelfareData(data)
            mViewBinding.refreshLayout.stopLoadMore()
        }
        mViewModel.loadingState.observe(lifecycleOwner) {
            // stopLoadMore also runs on every loading-state change, not only when data arrives.
            mViewBinding.refreshLayout.stopLoadMore()
        }

        // 按 actionType 刷新福利数据
        WelfareVMContract.getInstance().getDayCount().observe(this) { actionType ->
            mViewModel.loadWelfareInfo(requireActivity(), actionType, false)
        }

        // UserInfo 变化时刷新福利数据
        PersonalSettingsSource.getInstance().observeUserInfo().observe(lifecycleOwner) {
            mViewModel.loadWelfareInfo(requireActivity(), 0, false)
        }

        // 记录 onResume 时使用的 actionType
        WelfareVMContract.getInstance().getCoinCount().observe(this) { actionType ->
            pendingActionType = actionType
        }

        // 记录是否在 onResume 时检查本地推送通知
        WelfareEvents.get().pushPermissionSet().observe(this) { visible ->
            pendingPushCheck = visible
        }

        // 记录是否在 onResume 时添加小组件
        WelfareEvents.get().widgetPermissionSet().observe(this) { required ->
            pendingWidgetUpdate = required
        }

        // 缓存待执行的动作，onResume 时执行
        MarketingRouter.getRouter().closeEvent().observe(lifecycleOwner) { action ->
            pendingAction = action
        }
    }

    override fun onResume() {
        super.onResume()

        // 加载福利信息
        mViewModel.loadWelfareInfo(requireActivity(), pendingActionType, initialLoad)
        // Reset so that later resumes load with 0 unless a new coin-count event stores another
        // value first.
        pendingActionType = 0

        // 展示成就任务中的本地推送通知，展示后不再处理后续逻辑
        if (pendingPushCheck) {
            // The flag is cleared before the lookup, so a check made while welfareData is still
            // null, or while it lacks a matching item, is dropped rather than retried.
            pendingPushCheck = false
            // Looks in the cached achievement (permanent) items for the first entry whose
            // actionType is 22.
            val pushItem = welfareData?.permanent?.items?.firstOrNull { it.actionType == 22 }
            if (pushItem != null) {
                LocalPushNotifier.showNotification(requireActivity(), pushItem.pushInfo.title, pushItem.pushInfo.body)
                // Returning here leaves pendingWidgetUpdate and pendingAction untouched, so they
                // run on a later onResume instead.
                return
            }
        }

        // 请求添加小组件
        if (pendingWidgetUpdate) {
            pendingWidgetUpdate = false
            // The pin request is only made when a widget book id is stored; otherwise the request
            // is lost, because the flag is already cleared.
            if (WelfareKVData.widgetBookId.isNotEmpty()) {
                activity?.let {
                    // The static launch source is set to 1 before the pin request is made.
                    AppWidgetHelper.launchSource = 1
                    AppWidgetHelper.requestPinWidget(it, Book4x1Widget::class.java)
                }
            }
        }

        // 执行缓存的动作
        pendingAction?.let {
            it.invoke()
            // Cleared after invoking so each cached action runs once; a newer close event before
            // the next resume replaces an action that has not run.
            pendingAction = null
        }
    }

    fun handleWelfareData(wd: WelfareData?) {
        if (wd == null) return
        // Any non-null data, full or partial, ends the initial-load state and replaces the cached
        // data used by onResume's push lookup.
        initialLoad = false
        welfareData = wd
        // A refreshActionType of 0 means a full rebind; any other value narrows the update, e.g.
        // 15 only touches the daily task section.
        if (wd.refreshActionType == 0) {
            bindAllSections(wd)
        } else {
            bindSectionByAction(wd.refreshActionType, wd)
        }
    }

    /**
     * Each list section is shown with its data only when its items list is non-empty; a null
     * section or an empty list hides it, while the pendant only needs to be non-null.
     */
    fun bindAllSections(wd: WelfareData) {
        // 签到
        if ((wd.sign?.items?.size ?: 0) > 0) {
            mViewBinding.signIn.setData2(wd.sign!!)
            mViewBinding.signIn.visibility = View.VISIBLE
        } else {
            mViewBinding.signIn.visibility = View.GONE
        }
        // 新人福利
        if ((wd.newUser?.items?.size ?: 0) > 0) {
            mViewBinding.newUserWelfare.setData2(wd.newUser!!)
            mViewBinding.newUserWelfare.visibility = View.VISIBLE
        } else {
            mViewBinding.newUserWelfare.visibility = View.GONE
        }
        // 每日任务
        if ((wd.daily?.items?.size ?: 0) > 0) {
            mViewBinding.everydayTask.setData2(wd.daily!!)
            mViewBinding.everydayTask.visibility = View.VISIBLE
        } else {
            mViewBinding.everydayTask.visibility = View.GONE
        }
        // 成就任务
        if ((wd.permanent?.items?.size ?: 0) > 0) {
            mViewBinding.achievementTask.setData2(wd.permanent!!)
            mViewBinding.achievementTask.visibility = View.VISIBLE
        } else {
            mViewBinding.achievementTask.visibility = View.GONE
        }
        // 挂件
        if (wd.pendant != null) {
            mViewBinding.pendant.setData2(wd.pendant!!)
            mViewBinding.pendant.visibility = View.VISIBLE
        } else {
            mViewBinding.pendant.visibility = View.GONE
        }
        // 弹窗只展示一次
        if (popupPending) {
            // Cleared even when popupWindow is null, so the popup is only considered on the first
            // full binding, including a fallback from bindSectionByAction.
            popupPending = false
            wd.popupWindow?.let { showPendantPopup(it) }
        }
    }

    fun bindSectionByAction(actionType: Int, wd: WelfareData) {
        // The ranges map action types to sections: 1..7 sign-in, 8..13 new-user, 14..18 daily and
        // 19..22 achievement; values outside these, such as 0 or 23, fall back to a full bind.
        when (actionType) {
            in 1..7 -> {
                // actionType 1-7: 刷新签到区域
                if ((wd.sign?.items?.size ?: 0) > 0) {
                    mViewBinding.signIn.setData2(wd.sign!!)
                    mViewBinding.signIn.visibility = View.VISIBLE
                } else {
                    mViewBinding.signIn.visibility = View.GONE
                }
            }
            in 8..13 -> {
                // actionType 8-13: 刷新新人福利区域
                if ((wd.newUser?.items?.size ?: 0) > 0) {
                    mViewBinding.newUserWelfare.setData2(wd.newUser!!)
                    mViewBinding.newUserWelfare.visibility = View.VISIBLE
                } else {
                    mViewBinding.newUserWelfare.visibility = View.GONE
                }
                // actionType 13 额外刷新每日任务
                if (actionType == 13) {
                    if ((wd.daily?.items?.size ?: 0) > 0) {
                        mViewBinding.everydayTask.setData2(wd.daily!!)
                        mViewBinding.everydayTask.visibility = View.VISIBLE
                    } else {
                        mViewBinding.everydayTask.visibility = View.GONE
                    }
                }
            }
            in 14..18 -> {
                // actionType 14-18: 刷新每日任务区域
                if ((wd.daily?.items?.size ?: 0) > 0) {
                    mViewBinding.everydayTask.setData2(wd.daily!!)
                    mViewBinding.everydayTask.visibility = View.VISIBLE
                } else {
                    mViewBinding.everydayTask.visibility = View.GONE
                }
                // actionType 17：新人福利中 actionType 13 的条目状态为 0 时才刷新新人福利区域
                if (actionType == 17) {
                    if ((wd.newUser?.items?.size ?: 0) > 0) {
                        val item = wd.newUser!!.items!!.firstOrNull { it.actionType == 13 }
                        // If the new-user list is non-empty but the type-13 item is missing or its
                        // status is not 0, the new-user section keeps its current data and
                        // visibility.
                        if (item != null && item.status == 0) {
                            mViewBinding.newUserWelfare.setData2(wd.newUser!!)
                            mViewBinding.newUserWelfare.visibility = View.VISIBLE
                        }
                    } else {
                        mViewBinding.newUserWelfare.visibility = View.GONE
                    }
                }
            }
            in 19..22 -> {
                // actionType 19-22: 刷新成就任务区域
                if ((wd.permanent?.items?.size ?: 0) > 0) {
                    mViewBinding.achievementTask.setData2(wd.permanent!!)
                    mViewBinding.achievementTask.visibility = View.VISIBLE
                } else {
                    mViewBinding.achievementTask.visibility = View.GONE
                }
            }
            else -> {
                // 未知 actionType → 全量绑定兜底
                bindAllSections(wd)
            }
        }
    }

    fun showPendantPopup(pendant: Pendant) {
        // The tracking source names the welfare page popup and takes its content type from the
        // pendant's action, with a null action passed as an empty string.
        val sourceNode = SourceNode().apply {
            origin = "welfare_page"
            channelId = "welfare_tc"
            channelName = "福利页弹窗"
            contentType = SchemeRouter.getActionParam(pendant.action ?: "")
        }
        // activity may be null here; the manager receives it as it is, along with the pendant
        // converted to a marketing bean.
        MarketingDialogManager.showMarketingDialogIfAlive(activity, pendant.toMarketingBean(), sourceNode)
    }
}
