package navigator

/**
 * The tab strip that DzTabBar holds and forwards its pager's events to.
 */
interface TabNavigator {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)

    fun onPageScrollStateChanged(state: Int)

    fun onAttachToTabBar()

    fun onDetachFromTabBar()
}
