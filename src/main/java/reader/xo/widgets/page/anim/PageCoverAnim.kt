/*
 * Renders a cover-style turn in which one page moves horizontally over a page that stays still,
 * with a shadow strip beside the moving edge. xOffset is the shared position: touch sets it to the
 * drag distance, auto scroll sets it directly, and drawWithNext clamps it before painting. Going
 * forward, the current page slides off to the left, past its own shadow, and reveals the next
 * page. Going back, the previous page slides in from the left over the current one.
 */
package reader.xo.widgets.page.anim

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import reader.xo.ext.dp2px
import reader.xo.widgets.page.PageAnimView

class PageCoverAnim(view: PageAnimView) : PageAnim(view) {
    private var xOffset = 0
    /**
     * Width of the shadow strip. It also lengthens the forward travel so that the strip itself
     * leaves the screen.
     */
    private var shadowWidth = dp2px(40)
    private val mBackShadowDrawableLR = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(0x66000000, 0x33000000, 0x11000000, 0x00000000)
    )

    override fun getAutoScrollStartX(): Int {
        return xOffset
    }

    override fun getAutoScrollStartY(): Int {
        return 0
    }

    override fun getAutoScrollDx(): Int {
        return when (pageState) {
            // Forward travel ends at -(pageWidth + shadowWidth). For example, with width 1080, a
            // shadow of 120 and an offset of -300, dx is -900, and the offset goes from -300 to
            // -1200. A cancel returns the offset to 0.
            STATE_AUTO_SCROLL_NEXT, STATE_TOUCH_SCROLL_NEXT -> -(pageWidth + shadowWidth + xOffset)
            STATE_AUTO_SCROLL_PRE, STATE_TOUCH_SCROLL_PRE -> pageWidth - xOffset
            STATE_CANCEL_SCROLL_NEXT, STATE_CANCEL_SCROLL_PRE -> -xOffset
            else -> 0
        }
    }

    override fun getAutoScrollDy(): Int {
        return 0
    }

    override fun onResetState() {
        xOffset = 0
    }

    override fun onTouchScroll(initX: Int, initY: Int, lastX: Int, lastY: Int, isFirst: Boolean) {
        xOffset = lastX - initX
    }

    override fun onAutoScroll(x: Int, y: Int) {
        xOffset = x
    }

    override fun drawWithNext(
        canvas: Canvas, pageWidth: Int, pageHeight: Int,
        currentBitmap: Bitmap?, nextBitmap: Bitmap?, isPrevious: Boolean
    ) {
        if (isPrevious) {
            // The offset is clamped to 0..pageWidth. It also falls back to 0 when there is no
            // previous bitmap, so that only the current page appears.
            if (xOffset > pageWidth) {
                xOffset = pageWidth
            }
            if (xOffset <= 0 || nextBitmap == null) {
                xOffset = 0
            }

            canvas.save()
            // The current page stays still. Only the part to the right of the incoming edge is
            // shown.
            canvas.clipRect(xOffset, 0, pageWidth, pageHeight)
            canvas.drawBitmap(currentBitmap!!, 0f, 0f, null)
            canvas.restore()

            if (nextBitmap != null) {
                canvas.save()
                // After translating by xOffset, the clip covers screen 0..xOffset, and the bitmap
                // drawn at -pageWidth has its right edge at xOffset.
                canvas.translate(xOffset.toFloat(), 0f)
                canvas.clipRect(-xOffset, 0, 0, pageHeight)
                canvas.drawBitmap(nextBitmap, -pageWidth.toFloat(), 0f, null)
                canvas.restore()

                mBackShadowDrawableLR.setBounds(xOffset, 0, xOffset + shadowWidth, this.pageHeight)
                mBackShadowDrawableLR.draw(canvas)
            }
        } else {
            // Moving left is allowed until the shadow has also passed the left edge. A
            // non-negative offset or a missing next bitmap resets it to 0.
            if (xOffset + shadowWidth < -pageWidth) {
                xOffset = -pageWidth - shadowWidth
            }
            if (xOffset >= 0 || nextBitmap == null) {
                xOffset = 0
            }

            canvas.save()
            canvas.translate(xOffset.toFloat(), 0f)
            // The current page moves with the offset. In translated coordinates, this clip keeps
            // screen 0 to pageWidth + xOffset.
            canvas.clipRect(-xOffset, 0, pageWidth, pageHeight)
            canvas.drawBitmap(currentBitmap!!, 0f, 0f, null)
            canvas.restore()

            if (nextBitmap != null) {
                canvas.save()
                // The next page stays still and is revealed to the right of the current page's
                // moving right edge, where the shadow is also drawn.
                canvas.clipRect(xOffset + pageWidth, 0, pageWidth, pageHeight)
                canvas.drawBitmap(nextBitmap, 0f, 0f, null)
                canvas.restore()

                mBackShadowDrawableLR.setBounds(
                    xOffset + pageWidth, 0, xOffset + pageWidth + shadowWidth,
                    pageHeight
                )
                mBackShadowDrawableLR.draw(canvas)
            }
        }
    }
}
