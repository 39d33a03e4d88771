/*
 * Feeds a ViewPager2 from a list of prebuilt fragments, returning the instance at each position
 * instead of creating a new one.
 */
package ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class FragmentPageAdapter(
    fragmentActivity: FragmentActivity,
    var fragments: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
