package text.span

import android.view.View

/** Hears a click on a span that the span helpers marked; content is the clicked text. */
interface ClickListener {
    fun onClick(widget: View, content: String)
}
