/*
 * Builds and caches the bottom-tab list for the teenager-mode page. It makes two tabs, "shelf" and
 * "personal", and takes each tab's fragment from FragmentHost.holder.host. getTabItems fills
 * tabItems once, and later calls return that same list. getTabFragments and getSelectedTabIndex
 * both read through getTabItems, so fragment order and selected index refer to the same entries. A
 * tab whose fragment is null is left out, so indices count only the tabs that were built.
 */
package com.dz.business.teenager.vm

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.dz.business.base.teenager.intent.TeenagerIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.teenager.R
import com.dz.foundation.ui.view.navigation.BottomBarLayout
import app.fragment.host2.FragmentHost

/**
 * @Describe 青少年模式 VM
 */
class TeenagerModeActivityVM : PageVM<TeenagerIntent>() {

    /**
     * Filled on the first getTabItems call that finds a fragment and never cleared, so the
     * fragments picked then stay for this VM's life.
     */
    private val tabItems = ArrayList<BottomBarLayout.TabItemBean>()

    // 按 Tab 名称获取对应的 Fragment
    fun createTabFragment(fragmentTag: String): Fragment? {
        // Any other tag falls through to null, which getTabItems treats as "skip this tab".
        when (fragmentTag) {
            "shelf" -> return FragmentHost.holder.host?.hostFragment
            "personal" -> return FragmentHost.holder.host?.containerFragment
        }
        return null
    }

    fun getTabFragments(): List<Fragment> {
        val fragments = mutableListOf<Fragment>()
        for (item in getTabItems()) {
            fragments.add(item.tab_fragment)
        }
        return fragments
    }

    fun getSelectedTabIndex(): Int {
        var index = 0
        // With no routeIntent or no tab matching selectTab, index stays 0, the first tab; if
        // several names matched, the last one would win.
        routeIntent?.let { intent ->
            val selectTab = intent.selectTab
            val tabItems = getTabItems()
            for (i in tabItems.indices) {
                if (TextUtils.equals(tabItems[i].tabName, selectTab)) {
                    index = i
                }
            }
        }
        return index
    }

    fun getTabItems(): ArrayList<BottomBarLayout.TabItemBean> {
        // The check is on size, so if both fragments were null on the first call the list stays
        // empty and the next call tries again.
        if (tabItems.size > 0) return tabItems
        val tabTexts = arrayOf(
            "书架",
            "我的"
        )
        val tabNames = arrayOf(
            "shelf",
            "personal"
        )
        val tabIconSelected = intArrayOf(
            R.drawable.teenager_ic_bookshelf_selected,
            R.drawable.teenager_ic_personal_selected,
        )
        val tabIconUnselected = intArrayOf(
            R.drawable.teenager_ic_bookshelf_normal,
            R.drawable.teenager_ic_personal_normal
        )
        val textColorSelected = R.color.common_FFD53003
        val textColorUnselected = R.color.common_FF555555
        // All the arrays are read with the same i, so they must keep the same order and length;
        // for example, i = 1 gives "我的", "personal" and the personal icons.
        for (i in tabTexts.indices) {
            val fragment = createTabFragment(tabNames[i])
            fragment?.let {
                val tabItem = BottomBarLayout.TabItemBean()
                tabItem.bigIcon = false
                tabItem.tabText = tabTexts[i]
                tabItem.tabName = tabNames[i]
                tabItem.tab_fragment = fragment
                tabItem.text_color_selected = textColorSelected
                tabItem.text_color_unselected = textColorUnselected
                tabItem.icon_res_selected = tabIconSelected[i]
                tabItem.icon_res_unselected = tabIconUnselected[i]
                tabItems.add(tabItem)
            }
        }
        return tabItems
    }
}
