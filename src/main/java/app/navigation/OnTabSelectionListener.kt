package app.navigation

/**
 * Hears BottomBarLayout's tab changes, by position.
 */
interface OnTabSelectionListener {
    fun onTabSelected(position: Int)

    fun onTabUnselected(position: Int)

    fun onTabReselected(position: Int)
}
