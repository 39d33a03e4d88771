/*
 * Turns pages with no movement: every scroll distance is zero, so the auto scroll covers no
 * distance, and the touch and reset callbacks keep no state.
 */
package reader.xo.widgets.page.anim

import android.graphics.Bitmap
import android.graphics.Canvas
import reader.xo.widgets.page.PageAnimView

class PageNoneAnim(view: PageAnimView) : PageAnim(view) {

    override fun getAutoScrollStartX(): Int {
        return 0
    }

    override fun getAutoScrollStartY(): Int {
        return 0
    }

    override fun getAutoScrollDx(): Int {
        return 0
    }

    override fun getAutoScrollDy(): Int {
        return 0
    }

    override fun onResetState() {
    }

    override fun onTouchScroll(initX: Int, initY: Int, lastX: Int, lastY: Int, isFirst: Boolean) {
    }

    override fun onAutoScroll(x: Int, y: Int) {
    }

    override fun drawWithNext(
        canvas: Canvas, pageWidth: Int, pageHeight: Int,
        currentBitmap: Bitmap?, nextBitmap: Bitmap?, isPrevious: Boolean
    ) {
        // Whichever direction is turning, only the current bitmap is painted, and it must be
        // non-null. The next bitmap is ignored.
        canvas.clipRect(0, 0, pageWidth, pageHeight)
        canvas.drawBitmap(currentBitmap!!, 0f, 0f, null)
    }
}
