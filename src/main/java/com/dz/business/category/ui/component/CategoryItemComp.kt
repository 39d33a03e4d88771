/*
 * Renders one sub-category cell of the category list and opens its detail page on click. setData
 * shows the title and an optional corner tag. The click handler registered in getServerCid reads
 * mData at click time, records a SourceNode and tracking params, then starts CategoryDetailIntent.
 * The channel and scColumn fields it reads are filled in by CategoryListsComp.buildCellList before
 * the data reaches this cell.
 */
package com.dz.business.category.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.base.category.CategoryMR
import com.dz.business.base.category.intent.CategoryDetailIntent
import com.dz.business.category.data.SubCategoryVo
import com.dz.business.category.databinding.CategoryItemCompBinding
import com.dz.business.track.trace.SourceNode
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.SourceTracker
import track.applyTrackParams

/**
 * 分类列表中的子分类 item
 */

class CategoryItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<CategoryItemCompBinding, SubCategoryVo>(
    context, attrs, defStyleAttr
) {
    override fun initListeners() {
        // Tracking params are attached here with auto-tracking ignored; the click handler below
        // applies its own full set of params.
        applyTrackParams(this, ignoreAutoTrack = true)
    }

    override fun getServerCid() {
        onClick(this) {
            SourceTracker.setSourceNode(SourceNode().apply {
                origin = "flyj"
                // Each field falls back to an empty string when mData or the field is null, so the
                // node holds no nulls.
                channelId = mData?.channelId.orEmpty()
                channelPos = mData?.channelPos.orEmpty()
                channelName = mData?.channelName.orEmpty()
                columnId = mData?.id.orEmpty()
                columnPos = mData?.columnPos.orEmpty()
                columnName = mData?.title.orEmpty()
                contentType = "book_category_list"
            })

            applyTrackParams(
                this@CategoryItemComp,
                mPageId = mData?.title,
                mChannelId = mData?.channelId,
                mChannelName = mData?.channelName,
                mColumnId = mData?.scColumnId,
                mColumnName = mData?.scColumnName,
                mColumnPos = mData?.columnPos,
                frontPageId = "跳到二级"
            )
            // The detail page gets the sub-category id and title, plus the parent category title
            // that buildCellList stored in scColumnName.
            val intent: CategoryDetailIntent = CategoryMR.getInstance().categoryDetail()
            intent.categoryId = mData?.id
            intent.categoryName = mData?.title
            intent.twoCategoryName = mData?.scColumnName
            intent.start()
        }
    }

    override fun getStatus() {
    }

    override fun setData(data: SubCategoryVo?) {
        super.setData(data)
        // A null item leaves the views as they were.
        if (data != null) {
            mViewBinding.tvTitle.text = data.title.orEmpty()
            // The tag shows only when a corner exists and its title is not empty. Otherwise it is
            // GONE, so it takes no space, and a tag left from earlier data is hidden.
            if (data.corner != null && !data.corner!!.title.isNullOrEmpty()) {
                mViewBinding.tvTag.text = data.corner!!.title
                mViewBinding.tvTag.visibility = VISIBLE
            } else {
                mViewBinding.tvTag.visibility = GONE
            }
        }
    }

}
