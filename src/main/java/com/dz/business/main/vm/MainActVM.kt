/*
 * Holds the main screen's state: the home popup flags, the bottom tab list, the selected tab and
 * the popup data fetched from the network. fetchHomeDialogInfo puts the server bean into a
 * LiveData and applies its hot start interval. processHomeDialogInfo hands a bean's popups to
 * HomeDialogManager, records the force-update flag and refreshes the pendant. getTabItems builds
 * the tab list once and caches it; getTabFragments and getSelectedTabIndex both read that cached
 * list.
 */
package com.dz.business.main.vm

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.dz.business.base.category.CategoryProvider
import com.dz.business.base.main.intent.MainIntent
import com.dz.business.base.shelf.ShelfService
import com.dz.business.base.vm.PageVM
import com.dz.business.base.welfare.WelfareService
import com.dz.business.main.R
import com.dz.business.main.data.HomeDialogInfoBean
import com.dz.business.main.util.HomeDialogManager
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withCharset
import com.dz.foundation.ui.view.navigation.BottomBarLayout
import app.fragment.host.FragmentHost
import personal.settings.api.PersonalService
import androidx.lifecycle.MutableLiveData
import events.AppHolder
import network.ServiceHub
import config.AppInfoProvider

class MainActVM : PageVM<MainIntent>() {

    // 首页弹窗是否正在显示
    private var homeDialogShowing = false

    // 是否阻止首页弹窗显示
    private var homeDialogBlocked = false

    // 首页弹窗是否已经显示过
    private var homeDialogDisplayed = false

    // 是否强制更新
    private var forceUpdate = false

    /**
     * 获取首页弹窗是否显示
     */
    fun isHomeDialogShowing(): Boolean {
        return homeDialogShowing
    }

    /**
     * 设置首页弹窗显示状态
     */
    fun setHomeDialogShowing(showing: Boolean) {
        homeDialogShowing = showing
    }

    /**
     * 获取首页弹窗是否已显示过
     */
    fun isHomeDialogDisplayed(): Boolean {
        return homeDialogDisplayed
    }

    /**
     * 设置首页弹窗已显示标记值
     */
    fun setHomeDialogDisplayed(displayed: Boolean) {
        homeDialogDisplayed = displayed
    }

    /**
     * 获取是否强制更新标识
     */
    fun isForceUpdate(): Boolean {
        return forceUpdate
    }

    /**
     * 设置是否阻止首页弹窗显示
     */
    fun setHomeDialogBlocked(blocked: Boolean) {
        homeDialogBlocked = blocked
    }

    /**
     * 可显示且未被阻止时展示首页弹窗
     */
    fun showHomeDialogIfNeeded() {
        val manager = HomeDialogManager
        // A popup is shown only when the manager can show one and setHomeDialogBlocked has not
        // blocked it; otherwise nothing changes, the displayed flag included.
        if (manager.canShowDialog() && !homeDialogBlocked) {
            // Set before the manager is asked, so it stays true even if no dialog is pending.
            homeDialogDisplayed = true
            manager.showNextPending()
        }
    }

    /**
     * 处理 [HomeDialogInfoBean] 中的三项内容：
     * 1. 交给 [HomeDialogManager] 的弹窗
     * 2. 版本更新是否强制升级
     * 3. 挂件活动
     */
    fun processHomeDialogInfo(bean: HomeDialogInfoBean?) {
        // A null bean leaves the queue, the force-update flag and the pendant untouched.
        if (null == bean) return

        // 加入弹窗队列
        HomeDialogManager.queueDialogs(bean)

        // 是否强制更新
        if (null != bean.versionUpdateVo) {
            forceUpdate = null != bean.versionUpdateVo && 1 == bean.versionUpdateVo?.isForceUpdate
        }

        // 更新挂件活动
        if (null != bean.pendantActivity) {
            AppHolder.getInstance().getPendantRuntime().updatePendant(bean.pendantActivity)
        }
    }


    /** 底部tab fragment */
    fun getTabFragments(): List<Fragment> {
        // Fragments follow the order of the cached tab items, so position i here matches tab i in
        // the bottom bar.
        return mutableListOf<Fragment>().apply {
            getTabItems().forEach {
                this.add(it.tab_fragment)
            }
        }
    }

    /** 根据tabName获取Fragment */
    fun getTabFragment(tabName: String?): Fragment? {
        // Each known name asks its service for the fragment; a null or unknown name, or a service
        // that returns null, yields null.
        return when (tabName) {
            "shelf" -> {
                ShelfService.Companion.instance()?.getShelfFragment()
            }

            "store" -> {
                //书城
                FragmentHost.Companion.instance?.fragment
            }

            "category" -> {//分类
                CategoryProvider.instance()?.getCategoryFragment()
            }

            "welfare" -> {
                WelfareService.Companion.instance()?.getWelfareFragment()
            }

            "personal" -> {//我的
                PersonalService.Companion.instance()?.getPersonalFragment()
            }

            else -> null
        }
    }

    /** 底部导航栏tab */
    private val tabItems = ArrayList<BottomBarLayout.TabItemBean>()

    /** 底部导航栏tab */
    fun getTabItems(): ArrayList<BottomBarLayout.TabItemBean> {
        // Later calls return this same instance. If every service returned null, the list stays
        // empty and the build runs again on the next call.
        if (tabItems.size > 0) {
            return tabItems
        }

        val tabText = arrayOf("书架", "书城", "分类", "我的")
        val tabName = arrayOf(
            "shelf",
            "store",
            "category",
            "personal"
        )
        val iconSelected = intArrayOf(
            com.dz.business.main.R.drawable.main_ic_bookshelf_selected,
            com.dz.business.main.R.drawable.main_ic_bookstore_selected,
            com.dz.business.main.R.drawable.main_ic_kinds_selected,
            com.dz.business.main.R.drawable.main_ic_personal_selected,
        )
        val iconUnselected = intArrayOf(
            com.dz.business.main.R.drawable.main_ic_bookshelf_normal,
            com.dz.business.main.R.drawable.main_ic_bookstore_normal,
            com.dz.business.main.R.drawable.main_ic_kinds_normal,
            com.dz.business.main.R.drawable.main_ic_personal_normal,
        )
        val text_color_selected = R.color.common_FF7238
        val text_color_unselected = R.color.common_30_000000_60_ffffff
        val isBigIcon = false

        // The four arrays are read by one index, so they must keep the same length and order. A
        // tab whose fragment is null is skipped, and the tabs after it move up one place.
        tabText.indices.forEach { index ->
            getTabFragment(tabName[index])?.let { fragment ->
                tabItems.add(BottomBarLayout.TabItemBean().apply {
                    this.tabText = tabText[index]
                    this.tabName = tabName[index]
                    this.bigIcon = isBigIcon
                    this.tab_fragment = fragment
                    this.text_color_selected = text_color_selected
                    this.text_color_unselected = text_color_unselected
                    this.icon_res_selected = iconSelected[index]
                    this.icon_res_unselected = iconUnselected[index]
                })
            }
        }

        return tabItems
    }

    fun getTabBeans() = getTabItems()

    // 当前选中的tab索引
    fun getSelectedTabIndex(): Int {
        // Stays 0, the first tab, when there is no route intent or no tab name equals its
        // selectedTab.
        var index = 0
        routeIntent?.let {
            var selectedTab = it.selectedTab
            this.getTabItems().forEach { tabItem ->
                if (TextUtils.equals(tabItem.tabName, selectedTab)) {
                    index = getTabItems().indexOf(tabItem)
                }
            }
        }
        return index
    }

    private val homeDialogInfo = MutableLiveData<HomeDialogInfoBean?>()

    // 首页弹窗数据
    fun getHomeDialogInfoData(): MutableLiveData<HomeDialogInfoBean?> {
        return homeDialogInfo
    }

    /** 获取首页弹窗内容 */
    fun fetchHomeDialogInfo() {
        // Only a response flagged isSuccess is used; any other response leaves the LiveData and
        // the interval unchanged.
        ServiceHub.getInstance().getMainApi().getHomeDialogInfo().withCharset(pageName).onSuccess {
            if (it.isSuccess) {
                // Null data is still set, so observers receive null, but the interval step below
                // is skipped.
                getHomeDialogInfoData().setValue(it.data)
                it.data?.let { data ->
                    applyHotStartInterval(data)
                }
            }


        }.execute()
    }

    fun applyHotStartInterval(info: HomeDialogInfoBean) {
        // A null hotStartInterval returns early and keeps the stored value; any other value is
        // converted to Int before it is saved.
        val intervalSeconds = info.hotStartInterval?.toInt() ?: return
        AppInfoProvider.setHotStartInterval(intervalSeconds)
    }
}
