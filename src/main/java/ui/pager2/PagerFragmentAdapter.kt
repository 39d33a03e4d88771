/*
 * Serves a fixed list of prebuilt fragments to ViewPager2 through FragmentStateAdapter, returning
 * each stored instance by position and reporting the list size as the page count.
 */
package ui.pager2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

// viewpager2的adapter
class PagerFragmentAdapter(fragmentActivity: FragmentActivity, fragmentList: MutableList<Fragment>): FragmentStateAdapter(fragmentActivity) {

    // 持有fragment的list
    private val fragments:MutableList<Fragment> = fragmentList

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance instead of creating one, so position must be within the list
        // bounds.
        return fragments[position]
    }

    /**
     * The adapter holds the same mutable list the caller passed in, so the caller's changes to it
     * show up in this count.
     */
    override fun getItemCount(): Int  = fragments.size
}
