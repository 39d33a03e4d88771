/*
 * Tracks which cells of a RecyclerView are exposed on screen and reports each to an
 * ExposeListener. bindRecyclerView (a scroll listener that checks on the first scroll and whenever
 * scrolling stops) or post300CheckExpose (one forced check after 300 ms) must run before
 * checkExpose, because both set the lateinit RecyclerView and listener. checkExpose reads the
 * visible position range from the layout manager. exposeItem then compares each cell's on-screen
 * rectangle with a share of its measured size. The default listener logs each report and calls
 * onReleased on the cell, attaching a nested RecyclerView first when one is found.
 */
package app.recycler.cell

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dz.foundation.base.utils.Logger

/**
 * 曝光
 */
class ExposeManager {
    /**
     * Only the first onScrolled call triggers a check, and nothing sets this back to true, so each
     * instance does one such initial check.
     */
    private var firstEnter = true
    /**
     * Share of a cell's measured size that must be on screen along the scroll axis. For example, a
     * 200 px tall cell in a vertical list counts as exposed once at least 120 px are visible.
     */
    private var exposeRatio = 0.6f
    /**
     * Set by bindRecyclerView or by the delayed block in post300CheckExpose. checkExpose reads it
     * before its try block, so calling it earlier throws.
     */
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mItemOnExposeListener: ExposeListener

    // 延时300ms后绑定并检查曝光
    fun post300CheckExpose(rv: RecyclerView) {
        // Binding happens inside the delayed block, so nothing is set until it runs. No scroll
        // listener is added, and force=true makes every visible cell go through the area test.
        rv.postDelayed({
            initListener()
            mRecyclerView = rv
            checkExpose(true)
        }, 300)
    }

    /**
     * 将所有可见的最小的和最大的position范围整合返回
     *
     * @param min 最小
     * @param max 最大
     */
    private fun _mergeRange(min: IntArray?, max: IntArray?): IntArray? {
        // Takes the smallest first position and the largest last position across spans. For
        // example, firsts [3,2] and lasts [5,6] give [2,6]. A null array throws here.
        var first = min!![0]
        var end = max!![0]
        for (i in 1 until min.size) {
            if (first > min[i]) first = min[i]
        }
        for (j in 1 until max.size) {
            if (end < max[j]) end = max[j]
        }
        return intArrayOf(first, end)
    }

    /**
     * 获取GridLayoutManager，可视position
     *
     * @param llm GridLayoutManager
     */
    private fun _getGridRange(llm: GridLayoutManager): IntArray {
        val first = llm.findFirstVisibleItemPosition()
        val end = llm.findLastVisibleItemPosition()
        return intArrayOf(first, end)
    }

    /**
     * 获取LinearLayoutManager，可视position
     *
     * @param wcl LinearLayoutManager
     */
    private fun _getLinearRange(wcl: LinearLayoutManager): IntArray {
        val first: Int = wcl.findFirstVisibleItemPosition()
        val end: Int = wcl.findLastVisibleItemPosition()
        return intArrayOf(first, end)
    }

    /**
     * 获取StaggeredGridLayoutManager，可视position
     *
     * @param wcl StaggeredGridLayoutManager
     */
    private fun _getStaggeredRange(wcl: StaggeredGridLayoutManager): IntArray? {
        // Arrays sized by span count, because the staggered manager fills one slot per span.
        val workPositions = IntArray(wcl.spanCount)
        val endPositions = IntArray(wcl.spanCount)
        wcl.findFirstVisibleItemPositions(workPositions)
        wcl.findLastVisibleItemPositions(endPositions)
        return _mergeRange(workPositions, endPositions)
    }

    fun checkExpose(force: Boolean = false) {
        // A hidden or not-shown list is skipped with no reports at all.
        if (mRecyclerView.visibility != View.VISIBLE || !mRecyclerView.isShown) return
        val rect = Rect()
        val globalVisibleRect = mRecyclerView.getGlobalVisibleRect(rect)
        if (globalVisibleRect) {
            try {
                // Stays [0,0] with orientation -1 when the layout manager matches none of the
                // branches. exposeItem then reports every cell as not exposed, since neither axis
                // test can pass.
                var position = intArrayOf(0, 0)
                var orientation = -1
                val layoutManager = mRecyclerView.layoutManager
                when (layoutManager) {
                    is LinearLayoutManager -> {
                        position = _getLinearRange(layoutManager)
                        orientation = layoutManager.orientation
                    }
                    is GridLayoutManager -> {
                        position = _getGridRange(layoutManager)
                        orientation = layoutManager.orientation
                    }
                    is StaggeredGridLayoutManager -> {
                        position = _getStaggeredRange(layoutManager)!!
                        orientation = layoutManager.orientation
                    }
                }
                if (position.size < 2) return
                Logger.debug(
                    "屏幕内可见条目的范围位置：", "${position[0]}---${position[1]}"
                )
                // The first position with no attached view ends the whole scan, so later cells in
                // the range are not reported in this pass.
                for (i in position[0]..position[1]) {
                    val view = layoutManager!!.findViewByPosition(i) ?: return
                    // A forced check measures every cell. Otherwise grid cells are all measured,
                    // while other layouts measure only the two edge cells and report inner ones as
                    // exposed without measuring. For example, range 4..8 measures 4 and 8 and
                    // reports 5, 6 and 7 directly.
                    if (force) {
                        exposeItem(view, i, orientation)
                    } else {
                        if (layoutManager is GridLayoutManager) {
                            exposeItem(view, i, orientation)
                        } else {
                            if (i == position[0] || i == position[1]) {
                                exposeItem(view, i, orientation)
                            } else {
                                if (view is ExposableCellView<*>) {
                                    mItemOnExposeListener.onItemExpose(view, true, i)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure, including a null layout manager hit by the !! below, is printed and
                // ends the check without rethrowing.
                e.printStackTrace()
            }
        }
    }

    private fun initListener() {
        mItemOnExposeListener = DefaultExposeListener()
    }

    /**
     * Sends exactly one report per ExposableCellView: true when the visible part meets exposeRatio
     * along the list's orientation, false otherwise. A hidden cell, or one with no on-screen
     * rectangle, gets no report at all.
     */
    private fun exposeItem(view: View, i: Int, orientation: Int) {
        val rect = Rect()
        val globalVisibleRect = view.getGlobalVisibleRect(rect)
        if (view.visibility != View.VISIBLE || !view.isShown || !globalVisibleRect) return
        // Only the axis matching the orientation is tested. A cell that is fully visible across
        // the other axis still counts only by its scroll-axis extent.
        val verticalVisible =
            orientation == RecyclerView.VERTICAL && rect.height() >= view.measuredHeight * exposeRatio
        val horizontalVisible =
            orientation == RecyclerView.HORIZONTAL && rect.width() >= view.measuredWidth * exposeRatio
        val isVisible = (verticalVisible || horizontalVisible)
        if (view is ExposableCellView<*>) {
            if (globalVisibleRect && isVisible) {
                mItemOnExposeListener.onItemExpose(view, true, i)
            } else {
                mItemOnExposeListener.onItemExpose(view, false, i)
            }
        }
    }

    /**
     * If the list is not visible at bind time, no scroll listener is attached and only later
     * direct checkExpose calls will report. Each call adds another listener.
     */
    fun bindRecyclerView(recyclerView: RecyclerView) {
        initListener()
        mRecyclerView = recyclerView
        if (mRecyclerView.visibility != View.VISIBLE) return
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Non-forced check once scrolling settles, so cells passed during a fling are not
                // reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.debug("recyclerView曝光", "停止滑动判断曝光view")
                    checkExpose()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView also calls onScrolled with dx and dy of 0 after a layout changes
                // the visible range, so this initial check can run without any user scroll.
                if (firstEnter) {
                    Logger.debug("recyclerView曝光", "首次进入判断曝光view")
                    checkExpose()
                    firstEnter = false
                }
            }
        })
    }


    /**
     * expose is true when the cell passed the visibility test, or when it was an inner cell in a
     * non-forced check.
     */
    interface ExposeListener {
        fun onItemExpose(viewItem: ExposableCellView<*>, expose: Boolean, position: Int)
    }

    /**
     * When the cell contains a nested RecyclerView, it is attached and onReleased is called
     * whatever the expose flag. Otherwise onReleased runs only for exposed cells.
     */
    class DefaultExposeListener : ExposeListener {
        override fun onItemExpose(viewItem: ExposableCellView<*>, expose: Boolean, position: Int) {
            Logger.debug(
                "recyclerView曝光", "position = $position 可见范围>75% = $expose view = ${viewItem::class.simpleName}"
            )
            val nestedRecyclerView = viewItem.findRecyclerViewIn(viewItem as View)
            if (nestedRecyclerView != null) {
                Logger.debug("recyclerView曝光(寻找嵌套rv)", "找到内存嵌套rv")
                viewItem.attachRecyclerView(nestedRecyclerView)
                viewItem.onReleased()
            } else {
                if (expose) viewItem.onReleased()
            }
        }
    }
}
