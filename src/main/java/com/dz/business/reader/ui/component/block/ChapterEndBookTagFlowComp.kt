/*
 * Turns a list of tag strings into chips inside a flow layout. A null or empty list hides the
 * view. Otherwise the old chips are removed, one ChapterEndBookTagComp is added for each string in
 * list order, and the view is shown again.
 */
package com.dz.business.reader.ui.component.block

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.base.databinding.BbaseTagFlowLayoutCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 章末作品推荐卡片标签
 */
class ChapterEndBookTagFlowComp : UIConstraintComponent<BbaseTagFlowLayoutCompBinding, List<String>> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(
        context,
        attrs
    )

    override fun initData() {

    }

    override fun setData2(tags: List<String>?) {
        super.setData2(tags)
        if (tags.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        // Clearing first keeps chips from an earlier call from stacking up with the new ones.
        mViewBinding.flowLayout.removeAllViews()
        tags.forEach {
            // Each chip applies its theme in its own setData2, using the mode current when it is
            // created.
            val comp = ChapterEndBookTagComp(context)
            comp.setData2(it)
            mViewBinding.flowLayout.addView(comp)
        }
        visibility = View.VISIBLE
    }

    override fun initView() {}

    override fun initListener() {}

}
