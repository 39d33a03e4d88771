package viewpager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * A sideways drag needs twice the usual travel before the pager takes it, so that the lists in its
 * pages keep their own scrolls. Left as it is where the pager's fields cannot be reached.
 */
fun ViewPager2.increaseTouchSlop() {
    try {
        val pagerList = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply { isAccessible = true }
        val list = pagerList.get(this) as RecyclerView
        val slop = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
        slop.set(list, (slop.get(list) as Int) * 2)
    } catch (e: ReflectiveOperationException) {
    }
}
