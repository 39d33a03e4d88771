/*
 * Shows one hot sub-category as a title, a rounded cover image and an optional corner label, and
 * opens the category detail page when tapped. bindData fills the views from the SubCategoryVo,
 * which the base class keeps as mData. The click handler set in initView reads mData at click time
 * to build the source record, the tracking properties and the detail route.
 */
package com.dz.business.category.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.base.category.CategoryMR
import com.dz.business.category.R
import com.dz.business.category.data.SubCategoryVo
import com.dz.business.category.databinding.CategoryHotItemCompBinding
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadCenterCropRounded
import track.SourceTracker
import track.trackProperties

class CategoryHotItemComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : UIConstraintComponent<CategoryHotItemCompBinding, SubCategoryVo>(context, attrs, defStyle) {


    override fun bindData(data: SubCategoryVo?) {
        super.bindData(data)
        data?.apply {
            mViewBinding.tvTitle.text = title ?: ""
            // The image uses a 2 dp corner radius, and the same default pendant drawable is passed
            // for both placeholder arguments.
            mViewBinding.ivImg.loadCenterCropRounded(
                img, DimenUtils.dp2px(2),
                R.drawable.bbase_bg_default_book_pendant,
                R.drawable.bbase_bg_default_book_pendant
            )

            val cornerTitle = corner?.title
            // The tag is hidden when the corner or its title is null or empty. Both branches set
            // visibility, so a rebind without a corner hides a label left from an earlier bind.
            if (!cornerTitle.isNullOrEmpty()) {
                mViewBinding.tvTag.text = cornerTitle
                mViewBinding.tvTag.visibility = VISIBLE
            } else {
                mViewBinding.tvTag.visibility = GONE
            }
        }
    }

    override fun initData() {
        // Passes ignoreAutoTrack = true for this component. The click handler below sets its own
        // tracking properties explicitly.
        trackProperties(ignoreAutoTrack = true)
    }

    override fun initView() {
        setClickListener(this) {

            // Record where the category detail page was opened from
            SourceTracker.track(SourceNode().apply {
                // The column fields here come from id and title, with nulls turned into empty
                // strings. The trackProperties call below uses scColumnId and scColumnName instead
                // and passes nulls through unchanged.
                origin = "flyj"
                channelId = mData?.channelId ?: ""
                channelPos = mData?.channelPos ?: ""
                channelName = mData?.channelName ?: ""
                columnId = mData?.id ?: ""
                columnPos = mData?.columnPos ?: ""
                columnName = mData?.title ?: ""
                contentType = "book_category_list"
            })

            trackProperties(
                channelId = mData?.channelId,
                channelName = mData?.channelName,
                columnName = mData?.scColumnName,
                columnId = mData?.scColumnId,
                columnPos = mData?.columnPos,
                title = mData?.title,
                elementContent = "跳到二级"
            )

            // The source node and the properties are recorded before start() launches the route.
            // The route carries the id and title as the category, plus scColumnName as the
            // second-level name.
            CategoryMR.get().categoryDetail().apply {
                categoryId = mData?.id
                categoryName = mData?.title
                twoCategoryName = mData?.scColumnName
            }.start()
        }
    }

    override fun initListener() {
    }

}
