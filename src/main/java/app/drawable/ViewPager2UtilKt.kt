/*
 * Raises the touch slop of a ViewPager2's inner RecyclerView by half through reflection on private
 * fields, so a drag must travel farther before paging starts.
 */
package app.drawable

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.lang.reflect.Field

fun ViewPager2.increaseTouchSlop() {
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView

        val touchSlopField: Field =
            RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val touchSlop = touchSlopField.get(recyclerView) as Int
        // Example: a slop of 8 becomes 12. Any reflection failure is swallowed and leaves the slop
        // as it was.
        touchSlopField[recyclerView] = (touchSlop * 1.5).toInt()
    } catch (_: Exception) {
    }
}
