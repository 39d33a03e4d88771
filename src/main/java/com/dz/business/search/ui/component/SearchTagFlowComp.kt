/*
 * Fills a flow layout with one plain text label per tag and replaces whatever the previous bind
 * left. Null or empty data leaves the row empty but still visible.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dz.business.base.databinding.BbaseTagFlowLayoutCompBinding
import com.dz.business.search.R
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/** A row of a book's tags, one small label each, for the recommended books' rows. */
class SearchTagFlowComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    UIConstraintComponent<BbaseTagFlowLayoutCompBinding, List<String>>(context, attrs) {

    override fun bindData(data: List<String>?) {
        mViewBinding.flowLayout.removeAllViews()
        data?.forEach { tag ->
            mViewBinding.flowLayout.addView(TextView(context).apply {
                text = tag
                textSize = 11f
                setTextColor(getColorCompat(R.color.common_60_000000))
                setBackgroundColor(getColorCompat(R.color.common_bg_F4F5F7))
                // The padding is 4 dp at each side and none at top and bottom, so the grey
                // background is only as tall as the text.
                setPadding(DimenUtils.dp(4), 0, DimenUtils.dp(4), 0)
                // -2 is wrap content in both directions, so each label sizes to its tag; the 6 dp
                // right margin spaces one label from the next.
                layoutParams = android.widget.LinearLayout.LayoutParams(-2, -2).apply { rightMargin = DimenUtils.dp(6) }
            })
        }
    }
}
