/*
 * Renders a slide turn where the current page and its neighbour move together horizontally, joined
 * at one edge. xOffset is the shared position: onTouchScroll sets it to the drag distance,
 * onAutoScroll sets it directly, and drawWithNext clamps it before painting. There is no shadow,
 * so forward travel stops exactly at -pageWidth.
 */
package reader.xo.widgets.page.anim

import android.graphics.Bitmap
import android.graphics.Canvas
import reader.xo.widgets.page.PageAnimView

class PageSlideAnim(view: PageAnimView) : PageAnim(view) {
    private var xOffset = 0

    override fun getAutoScrollStartX(): Int {
        return xOffset
    }

    override fun getAutoScrollStartY(): Int {
        return 0
    }

    override fun getAutoScrollDx(): Int {
        return when (pageState) {
            // For example, with width 1080 and an offset of -200, a forward turn has dx = -880 and
            // ends at -1080. A backward turn ends at +1080, and a cancel ends at 0.
            STATE_AUTO_SCROLL_NEXT, STATE_TOUCH_SCROLL_NEXT -> -(pageWidth + xOffset)
            STATE_AUTO_SCROLL_PRE, STATE_TOUCH_SCROLL_PRE -> pageWidth - xOffset
            STATE_CANCEL_SCROLL_NEXT, STATE_CANCEL_SCROLL_PRE -> -xOffset
            else -> 0
        }
    }

    override fun getAutoScrollDy(): Int {
        return 0
    }

    private fun setXOffset(xOffset: Int) {
        this.xOffset = xOffset
    }

    override fun onResetState() {
        xOffset = 0
    }

    override fun onTouchScroll(initX: Int, initY: Int, lastX: Int, lastY: Int, isFirst: Boolean) {
        setXOffset(lastX - initX)
    }

    override fun onAutoScroll(x: Int, y: Int) {
        setXOffset(x)
    }

    override fun drawWithNext(
        canvas: Canvas, pageWidth: Int, pageHeight: Int,
        currentBitmap: Bitmap?, nextBitmap: Bitmap?, isPrevious: Boolean
    ) {
        if (isPrevious) {
            // The offset is clamped to 0..pageWidth. It becomes 0 when there is no previous
            // bitmap, so that the current page is drawn unshifted.
            if (xOffset > pageWidth) {
                setXOffset(pageWidth)
            }
            if (xOffset <= 0 || nextBitmap == null) {
                setXOffset(0)
            }
            canvas.save()
            // The current page shifts right by xOffset. The clip keeps its part that is still on
            // screen, which is screen xOffset to pageWidth.
            canvas.translate(xOffset.toFloat(), 0f)
            canvas.clipRect(0, 0, pageWidth - xOffset, pageHeight)
            canvas.drawBitmap(currentBitmap!!, 0f, 0f, null)
            canvas.restore()
            if (nextBitmap != null) {
                canvas.save()
                // The previous page is drawn one page width to the left of the current page, so
                // its right edge touches the current page's left edge at screen x = xOffset.
                canvas.translate(xOffset.toFloat(), 0f)
                canvas.clipRect(-xOffset, 0, 0, pageHeight)
                canvas.drawBitmap(nextBitmap, -pageWidth.toFloat(), 0f, null)
                canvas.restore()
            }
        } else {
            // The offset is clamped to -pageWidth..0. A missing next bitmap resets it to 0.
            if (xOffset < -pageWidth) {
                setXOffset(-pageWidth)
            }
            if (xOffset >= 0 || nextBitmap == null) {
                setXOffset(0)
            }
            canvas.save()
            canvas.translate(xOffset.toFloat(), 0f)
            canvas.clipRect(-xOffset, 0, pageWidth, pageHeight)
            canvas.drawBitmap(currentBitmap!!, 0f, 0f, null)
            canvas.restore()
            if (nextBitmap != null) {
                canvas.save()
                // The next page is drawn right after the current page's right edge. The clip keeps
                // screen pageWidth + xOffset to pageWidth.
                canvas.translate(xOffset.toFloat(), 0f)
                canvas.clipRect(pageWidth, 0, pageWidth - xOffset, pageHeight)
                canvas.drawBitmap(nextBitmap, pageWidth.toFloat(), 0f, null)
                canvas.restore()
            }
        }
    }
}
