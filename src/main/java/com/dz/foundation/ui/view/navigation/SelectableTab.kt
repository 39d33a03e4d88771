package com.dz.foundation.ui.view.navigation

/**
 * A tab view of BottomBarLayout: its selected look and its red dot.
 */
interface SelectableTab {
    fun selectTab(tabItemBean: BottomBarLayout.TabItemBean)

    fun deselectTab(tabItemBean: BottomBarLayout.TabItemBean)

    fun hideDot()

    fun showEmptyDot()

    fun setShowMessageAlways(showMessageAlways: Boolean)
}
