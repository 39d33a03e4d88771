/*
 * Shows a text laid out by PageBuilder as one page. Setting text or a size change calls reload,
 * which on the UI thread clears the stored page, cancels any earlier load, builds the document on
 * Dispatchers.Default at the view's current size, then on the main thread stores the first page in
 * mBundle and redraws. onDraw paints mBundle only when one is stored.
 */
package reader.xo.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reader.xo.core.PageBuilder
import reader.xo.core.PageBundle
import reader.xo.core.XoSize

class ReaderTextView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
     var text: String? = null
        set(value) {
            // Every assignment reloads, even when the new value equals the old one.
            field = value
            reload()
        }

    /**
     * Resolved once on first use; the result, null included, is kept for the life of the view, and
     * with null no load is launched.
     */
    val viewScope: LifecycleCoroutineScope? by lazy {
        findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope
    }

    var mBundle: PageBundle? = null

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mBundle?.let {
            PageBuilder.drawPage(
                canvas, it, width, height, 0f - it.page.contentHeight
            )
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        reload()
    }

    var loadJob: Job? = null

    fun reload() {
        // Posting defers the work to the UI thread's queue, and cancelling the earlier job first
        // means only the newest text and size can set mBundle. With null text or a zero width or
        // height, the page stays cleared and nothing loads.
        post {
            mBundle = null
            val text = this.text
            loadJob?.cancel()
            if (width != 0 && height != 0 && text != null) {
                loadJob = viewScope?.launch {
                    val doc = withContext(Dispatchers.Default) {
                        PageBuilder.createDoc(text, size = XoSize(width, height))
                    }
                    withContext(Dispatchers.Main) {
                        if (!doc.isEmpty()) {
                            // getPage(0) is only reached for a non-empty document.
                            mBundle = PageBundle(doc, doc.getPage(0)!!)
                        }
                        // Runs for an empty document too, so the view redraws with no page.
                        invalidate()
                    }
                }
            }
        }
    }
}
