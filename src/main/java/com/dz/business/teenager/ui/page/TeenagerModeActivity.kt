/*
 * Hosts the main teenager-mode screen: a ViewPager2 of tab fragments driven by a bottom bar.
 * Swiping is disabled, so pages change only through tab selection. The view model supplies the tab
 * items, the fragments and the tab to select. currentPosition tracks the shown page and is saved
 * and restored when the activity is recreated. Back must be pressed twice within a second to stop
 * the TeenagerTimeGuard timer and exit the app. After the UI lifecycle callback, shared LiveData
 * can close the screen or open the overtime and transfinite dialogs, and
 * BaseAppState.isDialogShown is set while either dialog is open.
 */
package com.dz.business.teenager.ui.page

import ui.pager.FragmentPageAdapter
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.dz.business.base.BaseAppState
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.utils.ShortcutHelper
import com.dz.business.bridge.util.AppManager
import com.dz.business.teenager.R
import com.dz.business.teenager.databinding.TeenagerModeActivityBinding
import com.dz.business.teenager.vm.TeenagerModeActivityVM
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.DeviceUtils2 as DeviceUtils
import com.dz.platform.common.router.routeDialog
import com.gyf.immersionbar.BarHide
import app.fragment.host2.ServiceLocator
import app.navigation.OnTabSelectionListener
import teenager.timer.TeenagerTimeGuard
import app.toast.ToastUtils
import events.AppHolder

class TeenagerModeActivity : BaseActivity<TeenagerModeActivityBinding, TeenagerModeActivityVM>() {

    /**
     * 当前选中页面
     */
    private var currentPosition = 0

    /**
     * 用户点击"返回"按钮的时间
     */
    private var lastBackPressTime: Long = 0
    /**
     * Assigned only on a confirmed second back press, and read only inside its own delayed task.
     */
    private lateinit var timeOutTask: TaskHandle

    /**
     * 页面切换监听
     */
    private val pageChangeListener = PageChangeListener()

    override fun initListener() {
        immersionBar.transparentStatusBar()
                .navigationBarColor(R.color.common_card_FFFFFFFF)
                .navigationBarDarkIcon(!DeviceUtils.isDarkMode(this))
                .statusBarDarkFont(!DeviceUtils.isDarkMode(this))
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
    }


    override fun callSuperOnBackPressed() {
        // Example: a press at 5000 ms shows the toast and stores 5000. A press at 5800 ms gives
        // 800, which is not over 1000, so the app exits. A press at 6200 ms gives 1200, which
        // shows the toast again and stores 6200. Because the stored time starts at 0, the first
        // press always shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime > 1000) {
            ToastUtils.showIfNotEmpty("再按一次，退出${AppConfig.getAppName()}")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            TeenagerTimeGuard.stopTiming(removeListener = true)
            // The exit runs 100 ms after timing stops. The task reads timeOutTask, which is
            // assigned when delayTask returns, before that delay ends.
            timeOutTask = TaskManager.delayTask(100) {
                timeOutTask.cancel()
                AppManager.exitApp()
            }
        }
    }

    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.onUiLifecycleChanged(lifecycleOwner, lifecycleTag)
        // 初始化观察者
        initEventObserver()
        TeenagerTimeGuard.checkTimeWindow()
    }

    /**
     * 初始化状态
     */
    override fun initStatusBar() {
        setPageTitle("青少年模式")
        ShortcutHelper.removeShortcuts(this)
    }

    override fun overrideExitTransition() {
        overridePendingTransition(R.anim.common_ac_out_keep, R.anim.common_ac_out_keep)
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The tab index is read from the view model again, so a new intent can change the selected
        // tab without recreating the activity.
        selectTab(viewModel.getSelectedTabIndex())
    }

    /**
     * 恢复activity事件
     *
     * @param savedInstanceState Bundle
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is missing, so restoring falls back to the first tab.
        currentPosition = savedInstanceState.getInt("position")
        selectTab(currentPosition)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The "position" key must match the one read in onRestoreInstanceState.
        outState.putInt("position", currentPosition)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // The immersion bar settings are applied again each time the window regains focus.
            initListener()
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * 初始化Fragment
     */
    override fun initFragment() {
        setupViewPager()
        // The pager receives its adapter before the bottom bar gets its listener and initial
        // selection.
        setupBottomBar(viewModel.getSelectedTabIndex())
    }

    override fun initLast() {}

    /**
     * 初始化底部导航栏
     *
     * @param position Int
     */
    private fun setupBottomBar(position: Int) {
        // The listener is registered before setTabItems and setSelect, so the initial selection is
        // already observed.
        viewBinding.bottomBar.addSelectionListener(object : OnTabSelectionListener {
            override fun onTabSelected(position: Int) {
                selectPage(position)
                // The position indexes getTabItems, so the bar's tabs and the view model's item
                // and fragment lists must share order and length.
                AppHolder.get().tabSelectedEvent().post(viewModel.getTabItems()[position])
            }

            override fun onTabUnselected(position: Int) {}
            override fun onTabReselected(position: Int) {}
        })
        viewBinding.bottomBar.setTabItems(viewModel.getTabItems())
        viewBinding.bottomBar.setSelect(position)
    }

    /**
     * 初始化ViewPager
     */
    private fun setupViewPager() {
        viewBinding.viewPager.isUserInputEnabled = false
        // Keeps every tab's fragment alive off screen. For example, 4 tabs give a limit of 3, so
        // switching tabs does not recreate pages.
        viewBinding.viewPager.offscreenPageLimit = viewModel.getTabItems().size - 1
        viewBinding.viewPager.registerOnPageChangeCallback(pageChangeListener)
        viewBinding.viewPager.adapter = FragmentPageAdapter(this, viewModel.getTabFragments())
    }

    /**
     * 选中底部导航栏对应位置的标签
     */
    private fun selectTab(position: Int) {
        viewBinding.bottomBar.setSelect(position)
    }

    /**
     * 选中对应position的页面
     */
    private fun selectPage(index: Int) {
        currentPosition = index
        // Passing false switches pages without the scroll animation.
        viewBinding.viewPager.setCurrentItem(index, false)
    }

    /**
     * ViewPager滑动监听
     *
     */
    private class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
        }
    }

    private fun initEventObserver() {
        ServiceLocator.provider.teenagerModeLiveData().observe(uiId) { finish ->
            if (finish) {
                TeenagerTimeGuard.stopTiming(true, true)
                finish()
            }
        }
        // 超时弹窗
        ServiceLocator.provider.overtimeLiveData().observe(uiId) { enable ->
            if (enable) {
                routeDialog(TeenagerMR.get().overtimeDialog()) {
                    BaseAppState.isDialogShown = false
                }.start()
                // The flag is set right after the dialog route starts, and the dialog's close
                // callback clears it again.
                BaseAppState.isDialogShown = true
            }
        }
        // Mirrors the overtime observer: a true value opens the transfinite dialog and tracks it
        // through the same flag.
        ServiceLocator.provider.transfiniteLiveData().observe(uiId) { enable ->
            if (enable) {
                routeDialog(TeenagerMR.get().transfiniteDialog()) {
                    BaseAppState.isDialogShown = false
                }.start()
                BaseAppState.isDialogShown = true
            }
        }
    }
}
