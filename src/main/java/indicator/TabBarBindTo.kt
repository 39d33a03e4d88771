/*
 * Registers one page-change callback on the pager that passes its scroll offsets, selection and
 * scroll state unchanged to the tab bar's dispatch methods, so the navigator follows swipes as
 * well as selections.
 */
package indicator

import androidx.viewpager2.widget.ViewPager2
import com.dz.foundation.ui.view.tabbar.DzTabBar

/** Keeps the tab bar's navigator in step with the pager's pages. */
fun DzTabBar.bindTo(pager: ViewPager2) {
    // Each call adds another callback, so binding the same pair twice forwards every event twice.
    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            dispatchPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            dispatchPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            dispatchPageScrollStateChanged(state)
        }
    })
}
