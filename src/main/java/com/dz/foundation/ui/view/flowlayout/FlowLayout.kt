/*
 * Wraps children into lines: onMeasure and onLayout walk the children with the same rule, starting
 * a new line only when the line already holds a child and the next one would pass the inner width.
 * With an adapter, setting it rebuilds all children from its tags, and each tap selects through
 * the adapter, whose change callback repaints the selected state here before the click listener
 * hears of it.
 */
package com.dz.foundation.ui.view.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right, starting a new line when one is full. With an adapter it
 * shows the adapter's tags: a tap makes that tag the selected one and is told to the listener.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    fun interface OnTagClickListener {
        fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean
    }

    private var tagClickListener: OnTagClickListener? = null

    private var tagAdapter: TagAdapter<*>? = null

    /** Set before it is read; setting it shows its tags. */
    var adapter: TagAdapter<*>
        get() = tagAdapter ?: throw IllegalStateException("FlowLayout has no adapter")
        set(value) {
            // The adapter calls back after each select, so selection changes made on it directly
            // show here too.
            tagAdapter = value
            value.onChanged = { showSelection() }
            fillTags()
        }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        tagClickListener = listener
    }

    private fun fillTags() {
        // Every child is replaced, including any added outside the adapter.
        removeAllViews()
        val adapter = tagAdapter ?: return
        for (i in 0 until adapter.count) {
            @Suppress("UNCHECKED_CAST")
            val view = (adapter as TagAdapter<Any?>).getView(this, i, adapter.getItem(i))
            view.setOnClickListener {
                adapter.select(i)
                tagClickListener?.onTagClick(view, i, this)
            }
            addView(view)
        }
        showSelection()
    }

    private fun showSelection() {
        val selected = tagAdapter?.selected ?: return
        // A child is selected when its index is in the adapter's set; select keeps at most one
        // there.
        for (i in 0 until childCount) getChildAt(i).isSelected = i in selected
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Margin params are needed because measure and layout read margins; other params given to
     * addView are converted through generateLayoutParams(p).
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // Unbounded width means no line ever wraps.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A child wider than the whole line still goes on a line of its own rather than being
            // skipped. With 100 px inside and children 40, 40 and 40 wide, the lines hold 80 and
            // 40, so the width is 80 and the height is the two line heights added.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                width = maxOf(width, lineWidth)
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += w
            lineHeight = maxOf(lineHeight, h)
        }
        width = maxOf(width, lineWidth) + paddingLeft + paddingRight
        height += lineHeight + paddingTop + paddingBottom
        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec) else resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // x equals paddingLeft plus the line so far, and maxRight less paddingLeft is the
            // inner width, so lines break where onMeasure broke them when the given width matches
            // the measured one.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.measuredWidth, y + lp.topMargin + child.measuredHeight)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
    }
}
