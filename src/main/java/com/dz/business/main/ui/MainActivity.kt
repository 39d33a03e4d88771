/*
 * Runs the app's main screen: a ViewPager2 of tab fragments that changes page only through the
 * bottom bar, plus the deeplink, OCPC book and home-dialog flows. Tab beans and fragments come
 * from MainActVM, and a bottom-bar selection moves the pager through setCurrentPosition. The
 * base-class hooks build the pager and bar, route a forwarded deeplink and register the OCPC
 * callback, then subscribe to events that toggle red dots and shelf edit mode, finish the screen
 * or re-fetch dialog info. Home dialogs are shown on delayed tasks that onPause cancels, and an
 * open OCPC dialog blocks them until it is dismissed.
 */
package com.dz.business.main.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dz.business.base.BaseAppState
import com.dz.business.base.category.CategoryProvider
import com.dz.business.base.data.bean.OcpcBookInfo
import com.dz.business.base.main.MainMR
import com.dz.business.base.reader.ReaderMR
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.shelf.ShelfService
import com.dz.business.base.shelf.intent.EditBookMode
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.utils.OCPCManager
import com.dz.business.base.utils.ShortcutHelper
import com.dz.business.bridge.util.AppManager
import com.dz.business.main.R
import com.dz.business.main.data.HomeDialogInfoBean
import com.dz.business.main.databinding.MainActivityBinding
import com.dz.business.main.util.HomeDialogManager
import com.dz.business.main.vm.MainActVM
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.router.SchemeRouter
import com.dz.platform.common.router.withDismissCallback
import com.gyf.immersionbar.BarHide
import app.migration.BookDaoHolder
import app.toast.ToastUtils
import app.fragment.host.RedDotTracker
import app.fragment.host2.ServiceLocator
import personal.settings.api.PersonalService
import personal.settings.api.PersonalSettingsSource
import events.AppHolder
import data.BBaseKV
import app.navigation.OnTabSelectionListener
import ui.pager.FragmentPageAdapter
import report.BookPlayReportProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * APP主页面
 */
class MainActivity : BaseActivity<MainActivityBinding, MainActVM>() {

    /**
     * Time of the previous back press in epoch milliseconds. Starting at 0 makes the first press
     * always fall outside the one-second window in handleBackExit.
     */
    private var lastBackPressTime = 0L
    /**
     * Last tab moved to by the bottom bar or restored from state. It is saved under "position".
     */
    private var currentPosition: Int = 0
    /**
     * Delayed home-dialog task scheduled when dialog info arrives; kept so onPause can cancel it.
     */
    private var dialogTask: TaskHandle? = null
    private var resumeTask: TaskHandle? = null

    /**
     * Reads the position from the bottom bar, not the pager, and uses it as an index into the tab
     * beans, so that position must be a valid index.
     */
    fun getCurrentTabName(): String {
        val viewPager = mViewBinding.bottomBar.getCurrentTabPosition()

        return mViewModel.getTabBeans()[viewPager].tabName
    }

    /**
     * Every OCPC result is routed through onOcpcResult.
     */
    private fun registerOcpcCallback() {
        OCPCManager.setOnOcpcBookBack {
            onOcpcResult(it)
        }

    }

    /**
     * If the forwarded link equals the OCPC book id, the OCPC deeplink is routed instead, and only
     * when it is non-empty. Any other link is routed as is. When a forwarded link exists, the home
     * dialog is marked as showing, and initStatusBar checks that flag before calling here.
     */
    private fun handleDeeplink() {
        Logger.debug("OcpcManager", "handleDeeplink=${mViewModel.routeIntent?.forwardDeepLink}")
        mViewModel.routeIntent?.forwardDeepLink?.let {
            Logger.debug("OcpcManager", "requestDeeplink=${OCPCManager.getBookId()}")
            if (TextUtils.equals(it, OCPCManager.getBookId())) {
                val deeplink = OCPCManager.deeplink
                Logger.debug("OcpcManager", "responseDeeplink=${OCPCManager.deeplink}")
                if (!TextUtils.isEmpty(deeplink)) {
                    SchemeRouter.routeUrl(deeplink ?: "")
                }
            } else {
                SchemeRouter.routeUrl(it)
            }
            mViewModel.setHomeDialogShowing(true)
        }
    }

    /**
     * Returns early once both bar heights are cached. Otherwise each inset dispatch stores the
     * first non-zero top and bottom system-bar insets. For example, top 72 with bottom 0 saves
     * only statusBarHeight, and the bottom is picked up on a later dispatch. The insets are
     * returned unchanged, so they are not consumed.
     */
    private fun setupInsetsListener() {
        if (BBaseKV.statusBarHeight > 0 && BBaseKV.navigationBarHeight > 0) {
            return
        }
        mViewBinding.viewPager.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
            val windowInsetsCompat: WindowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets, v)
            val systemBarInsets: Insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
            if (BBaseKV.statusBarHeight == 0 && systemBarInsets.top > 0) {
                BBaseKV.statusBarHeight = systemBarInsets.top
            }
            if (BBaseKV.navigationBarHeight == 0 && systemBarInsets.bottom > 0) {
                BBaseKV.navigationBarHeight = systemBarInsets.bottom
            }
            Logger.info(
                "king_menu_reset",
                ("initNavigationBar-----  bottom " + systemBarInsets.bottom
                        + " top " + systemBarInsets.top
                        + " statusBarHeight" + BBaseKV.statusBarHeight
                        + " navigationBarHeight" + BBaseKV.navigationBarHeight)
            )
            insets
        }
    }

    /**
     * Shared by every instance. The editBookEvent observer writes it and callSuperOnBackPressed
     * reads it.
     */
    companion object {
        var isEditMode: Boolean = false
    }

    /**
     * Swiping is disabled, so pages change only through setCurrentPosition. An offscreen limit of
     * size - 1 keeps all tab pages alive; with 5 tabs the limit is 4.
     */
    private fun setupViewPager() {
        mViewBinding.viewPager.apply {
            isUserInputEnabled = false
            offscreenPageLimit = mViewModel.getTabBeans().size - 1
            registerOnPageChangeCallback(pageChangeListener)
            adapter = FragmentPageAdapter(this@MainActivity, mViewModel.getTabFragments())
        }
    }

    private fun selectTab(position: Int) {
        mViewBinding.bottomBar.setSelect(position)
    }

    /**
     * Runs only while isAgreedPrivacy is false, then sets it true. Repeated refresh events
     * therefore fetch dialog info once, until the user-info observer resets the flag.
     */
    private fun initUserSession() {
        if (!BaseAppState.isAgreedPrivacy) {
            mViewModel.fetchHomeDialogInfo()
            BaseAppState.isAgreedPrivacy = true
        }
    }

    /**
     * A null bookId aborts. The book lookup runs on IO and the reader starts back on the main
     * dispatcher. The chapter is the local curCid when non-empty, otherwise the OCPC chapterId,
     * otherwise "". For example, local "c12" and OCPC "c3" give "c12".
     */
    private fun openOcpcBook(bookInfo: OcpcBookInfo) {
        val bid = bookInfo.bookId ?: return

        val ocpcCid = OCPCManager.getOcpcResult()?.chapterId ?: ""
        MainScope().launch {
            val curCid = withContext(Dispatchers.IO) {
                BookDaoHolder.get().getBook(bid)
            }?.curCid
            // 本地书籍有章节记录时优先使用
            val chapterId = if (!curCid.isNullOrEmpty()) curCid else ocpcCid

            ReaderMR.get().reader().apply {
                this.bookId = bid
                this.chapterId = chapterId
                this.routeSource = bookInfo.source
                this.ocpcDataId = OCPCManager.getOcpcResult()?.dataId
            }.start()
        }
    }

    /**
     * Type 1 opens the reader directly when this activity is on top of the stack. With type 1 on
     * any other screen, a dialog is shown and OCPCManager is notified to resume. Every other type
     * only shows the dialog.
     */
    private fun onOcpcResult(ocpcResult: OCPCManager.OcpcResult) {
        if (ocpcResult.type == 1) {
            val topActivity = ActivityStackManager.topActivity
            if (topActivity is MainActivity) {
                openOcpcBook(ocpcResult.bookInfo)
            } else {
                showOcpcDialog(ocpcResult.bookInfo)
                OCPCManager.notifyResume()
            }
        } else {
            showOcpcDialog(ocpcResult.bookInfo)
        }
    }

    /**
     * Home dialogs are blocked right after the dialog starts. On dismiss they are unblocked, and
     * pending home dialogs are shown if the list is non-empty and none is already showing.
     */
    private fun showOcpcDialog(bookInfo: OcpcBookInfo) {
        MainMR.get().ocpcBookDialog().apply {
            this.setActivityPageId(this@MainActivity.activityPageId)
            this.setBookInfo(bookInfo)
        }.withDismissCallback {
            mViewModel.setHomeDialogBlocked(false)
            val dialogManager = HomeDialogManager.instance
            if (dialogManager.getDialogList().isNotEmpty() && !dialogManager.isDialogShowing()) {
                mViewModel.showHomeDialogIfNeeded()
            }
        }.start()
        mViewModel.setHomeDialogBlocked(true)
    }

    /**
     * Besides the page title, this hook routes the deeplink, registers for OCPC results, rebuilds
     * shortcuts and notifies PersonalService, which is skipped when get() returns null.
     */
    override fun initStatusBar() {
        setPageTitle("顶级-主tab")
        if (!mViewModel.isHomeDialogShowing()) {
            handleDeeplink()
        }
        registerOcpcCallback()
        initShortcut()

        PersonalService.get()?.onMainCreated()

    }

    /**
     * Applies the immersion bar style: dark status and navigation icons unless the device is in
     * dark mode. onWindowFocusChanged calls it again on each focus gain.
     */
    override fun initListener() {
        immersionBar
            .transparentStatusBar()
            .navigationBarColor(R.color.common_card_FFFFFFFF)
            .navigationBarDarkIcon(!DeviceUtils2.isDarkMode(this))
            .statusBarDarkFont(!DeviceUtils2.isDarkMode(this))
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init();
    }


    /**
     * The pager is set up before the bottom bar because tab selection calls setCurrentItem on it.
     */
    override fun initFragment() {
        setupViewPager()
        setupBottomBar(mViewModel.getSelectedTabIndex())
        setupInsetsListener()
    }

    private fun setupBottomBar(selectedPosition: Int) {
        mViewBinding.bottomBar
            .addSelectionListener(object : OnTabSelectionListener {
                // Moves the pager. Selecting any tab other than "shelf" posts EditBookMode(false)
                // to leave edit mode, then the tab bean is broadcast.
                override fun onTabSelected(position: Int) {
                    setCurrentPosition(position)
                    val tabItem = mViewModel.getTabBeans()[position]
                    if (!TextUtils.equals(tabItem.tabName, "shelf")) {
                        ShelfEvents.COMPANION.get().editBookEvent.post(EditBookMode(false))
                    }
                    AppHolder.get().tabSelectedEvent().post(tabItem)
                }

                override fun onTabUnselected(position: Int) {}

                override fun onTabReselected(position: Int) {}
            })
        mViewBinding.bottomBar.setTabItems(mViewModel.getTabBeans())
        selectTab(selectedPosition)
    }

    private fun setCurrentPosition(position: Int) {
        currentPosition = position
        // false switches pages without the smooth-scroll animation.
        mViewBinding.viewPager.setCurrentItem(position, false)
    }

    override fun initLast() {
    }

    /**
     * Existing shortcuts are always removed first. New shortcut data is requested only when
     * isYoungMode is not 1.
     */
    private fun initShortcut() {
        ShortcutHelper.removeShortcuts(this)
        if (BBaseKV.isYoungMode != 1) {
            MainMR.get().getShortcutData().start()
        }
    }

    /**
     * When ShelfService reports isShelfLoaded() true, the back press is swallowed. A missing
     * service counts as false. Otherwise, edit mode is exited if active, or the double-press exit
     * check runs.
     */
    override fun callSuperOnBackPressed() {
        val isShelfLoaded = ShelfService.get()?.isShelfLoaded() ?: false
        if (isShelfLoaded) return
        if (isEditMode) {
            ShelfEvents.COMPANION.get().editBookEvent.post(EditBookMode(false))
        } else {
            handleBackExit()
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val selectTab = mViewModel.getSelectedTabIndex()
        selectTab(selectTab)
        // For the category tab with a non-empty sex, the attached fragment whose class simple name
        // matches the tab's fragment is passed to CategoryProvider. null is passed if no fragment
        // matches.
        if (mViewModel.routeIntent?.selectedTab == "category") {
            if (!mViewModel.routeIntent?.sex.isNullOrEmpty()) {
                CategoryProvider.getInstance()
                    ?.loadFragment(
                        supportFragmentManager.fragments
                            .firstOrNull { it.javaClass.simpleName == mViewModel.getTabFragments()[selectTab].javaClass.simpleName },
                        mViewModel.routeIntent?.sex!!
                    )
            }
        }
        BookPlayReportProcess.get()?.onMainNewIntent()
    }

    /**
     * 一秒内连按两次返回键退出
     */
    private fun handleBackExit() {
        val currentTime = System.currentTimeMillis()
        // A press at 10,000 ms followed by one at 10,600 ms exits. A second press at 11,200 ms
        // shows the toast again.
        if (currentTime - lastBackPressTime < 1000) {
            exitApp()
        } else {
            ToastUtils.showIfNotEmpty("再按一次，退出${AppConfig.getAppName()}")
        }
        // Updated on every press, so each toast opens a new one-second window.
        lastBackPressTime = currentTime
    }

    private fun exitApp() {
        AppManager.exitApp()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            initListener()
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Schedules pending home dialogs after one second, but only when some are queued and none is
     * showing.
     */
    override fun onResume() {
        super.onResume()
        HomeDialogManager.instance.let { manager ->
            if (manager.getDialogList().isNotEmpty() && !manager.isDialogShowing()) {
                resumeTask = TaskManager.delayTask(1000L) { mViewModel.showHomeDialogIfNeeded() }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Both delayed dialog tasks are cancelled so they do not run while the screen is paused.
        BaseAppState.splashShown = false
        dialogTask?.cancel()
        resumeTask?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun overrideExitTransition() {
        overridePendingTransition(R.anim.common_ac_out_keep, R.anim.common_ac_out_keep)
    }


    /**
     * Saving the displayed flag lets a recreated activity skip reshowing home dialogs, which
     * onUiLifecycleBound checks.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", currentPosition)
        outState.putBoolean("hadShowHomeDialog", mViewModel.isHomeDialogDisplayed())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Missing keys read as 0 and false, so the first tab is selected and dialogs are allowed
        // again.
        currentPosition = savedInstanceState.getInt("position")
        selectTab(currentPosition)
        mViewModel.setHomeDialogDisplayed(savedInstanceState.getBoolean("hadShowHomeDialog"))
    }

    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.onUiLifecycleChanged(lifecycleOwner, lifecycleTag)
        // When the hide event arrives, the dot on the "store" tab is cleared. indexOfFirst yields
        // -1 if there is no such tab.
        RedDotTracker.factory.get().hideRedDotEvent().observe(lifecycleOwner, lifecycleTag, Observer {
            if (it.isHide) {
                val storeIndex =
                    mViewModel.getTabBeans().indexOfFirst { it.tabName == "store" }
                mViewBinding.bottomBar.hideTabDot(storeIndex)
            }
        })
        // Registered with observeForever under lifecycleTag. The bottom bar is hidden while the
        // shelf is in edit mode and shown otherwise.
        ShelfEvents.COMPANION.get().editBookEvent
            .observeForever(lifecycleTag) { value: EditBookMode ->
                isEditMode = value.isEditBook
                if (isEditMode) {
                    mViewBinding.bottomBar.visibility = View.GONE
                } else {
                    mViewBinding.bottomBar.visibility = View.VISIBLE
                }
            }
        // A true finish event closes this activity.
        ServiceLocator.get().finishEvent().observeForever(uiId, Observer {
            if (it) {
                finish()
            }
        })

        AppHolder.get().refreshEvent().observe(lifecycleOwner, lifecycleTag, Observer {
            initUserSession()
        })
        // A user change resets session state. Queued dialogs are dropped, and the privacy and
        // displayed flags are cleared, so initUserSession fetches dialog info again and the
        // dialogs can reappear. Shortcuts are rebuilt as well.
        PersonalSettingsSource.get().observeUserInfo()
            .observe(lifecycleOwner, lifecycleTag, Observer {
                HomeDialogManager.instance.clearPendingDialogs()
                BaseAppState.isAgreedPrivacy = false
                mViewModel.setHomeDialogDisplayed(false)
                initUserSession()
                initShortcut()
            })

    }

    /**
     * New dialog info is processed first. If no home dialog has been displayed, it is shown after
     * 1.5 s. Otherwise queued dialogs are dropped, and only a forced version update is cached. A
     * red dot appears on the "store" tab when isBookCityRedHot is 1.
     */
    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        val liveData = mViewModel.getHomeDialogInfoData()
        liveData.observe(lifecycleOwner, Observer { data: HomeDialogInfoBean? ->
            if (data != null) {
                mViewModel.processHomeDialogInfo(data)
                if (!mViewModel.isHomeDialogDisplayed()) {
                    dialogTask = TaskManager.delayTask(1500L) { mViewModel.showHomeDialogIfNeeded() }
                } else {
                    HomeDialogManager.instance.clearPendingDialogs()
                    if (mViewModel.isForceUpdate()) {
                        HomeDialogManager.instance.cacheVersionUpdate(data)
                    }
                }
                if (data.isBookCityRedHot == 1) {
                    val storeIndex =
                        mViewModel.getTabBeans().indexOfFirst { it.tabName == "store" }
                    mViewBinding.bottomBar.showTabDot(storeIndex)
                }
            }
        })
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
        }
    }
}
