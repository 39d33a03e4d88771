/*
 * Shows one tag string as a small chip whose background and text colour follow the reader's night
 * mode. setData2 sets the text and applies the theme. After bindLifecycle, each ReaderInsideEvents
 * signal applies the theme again. When the chip is a DzRecyclerView item, it wraps its content in
 * both directions.
 */
package com.dz.business.reader.ui.component.block

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderChapterEndBookTagCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.base.utils.dp
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 章末作品推荐卡片标签
 */
class ChapterEndBookTagComp : UIConstraintComponent<ReaderChapterEndBookTagCompBinding, String> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        ReaderInsideEvents.get().observeSignal().observe(lifecycleOwner, lifecycleTag) {
            updateTheme()
        }
    }

    /**
     * With wrap-content in both directions, each chip is only as wide as its text and does not
     * stretch across the list.
     */
    override fun createLayoutParams(recyclerView: DzRecyclerView?, itemView: View?): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initData() {

    }

    override fun setData2(data: String?) {
        super.setData2(data)
        // A null tag leaves the previous text and colours in place.
        if (data == null) return
        mViewBinding.tvContent.text = data
        updateTheme()
    }

    /**
     * The chip uses 4dp corners, half the 8dp radius of the recommendation card.
     */
    fun updateTheme() {
        if (ReaderStyles.isNightMode()) {
            mViewBinding.tvContent.setColor(
                getColorCompat(R.color.reader_color_2E2E2E),
                4f.dp
            )
            mViewBinding.tvContent.setTextColor(getColorCompat(R.color.reader_color_8A8A8A))
        } else {
            mViewBinding.tvContent.setColor(
                getColorCompat(R.color.reader_color_30_ffffff),
                4f.dp
            )
            mViewBinding.tvContent.setTextColor(getColorCompat(R.color.reader_color_40_000000))
        }
    }


    override fun initView() {}

    override fun initListener() {}

}
