/*
 * Shows a book's introduction folded to three lines, with an arrow that expands and collapses it,
 * plus an optional tag list. setData stores the text and lays it out at full height. A posted
 * callback then reads lineCount to decide whether to fold the text and show the arrow. Clicks on
 * the text or the arrow, wired in getStatus, flip maxLines, turn the arrow and attach a tracking
 * label. The view model obtained in initListeners builds the tag cells.
 */
package com.dz.business.bookdetail.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.component.obtainViewModel
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.databinding.BookdetailBriefIntroductionBinding
import com.dz.business.bookdetail.vm.BookDetailBriefIntroductionVM
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.applyTrackParams

class BookDetailBriefIntroductionComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<BookdetailBriefIntroductionBinding, Any>(context, attrs, defStyleAttr) {

    private var viewModel: BookDetailBriefIntroductionVM? = null

    private var introduction = ""


    private fun toggleIntroduction(view: View?) {
        // maxLines is the only expand state. Exactly 3 means collapsed, so a click sets unlimited
        // lines, turns the arrow to 180 degrees and tags the view with the expand label. Any other
        // value folds back to 3.
        if (mViewBinding.tvBriefIntroduction.maxLines == 3) {
            mViewBinding.tvBriefIntroduction.maxLines = Int.MAX_VALUE
            mViewBinding.ivBriefIntroductionArrow.animate().rotation(180f)

            view.applyTrackParams("v_arrow_bg_right", app_sub_module_name = "展开简介",)
        } else {
            mViewBinding.tvBriefIntroduction.maxLines = 3
            mViewBinding.ivBriefIntroductionArrow.animate().rotation(0f)

            view.applyTrackParams("v_arrow_bg_right", app_sub_module_name = "收起简介",)
        }
        
        // 重新设置简介文本
        mViewBinding.tvBriefIntroduction.text = introduction
    }

    override fun initListeners() {
        viewModel = obtainViewModel(BookDetailBriefIntroductionVM::class.java)
    }

    fun setData(introduction: String, tags: List<String>?) {
        // 保存原始简介文本
        this.introduction = introduction
        
        // 设置简介文本
        mViewBinding.tvBriefIntroduction.apply {
            // Lines are unlimited first, so the posted check below sees the full line count rather
            // than one capped by an earlier fold.
            maxLines = Int.MAX_VALUE
            text = introduction
        }
        
        // 超过三行时折叠并显示展开箭头
        mViewBinding.tvBriefIntroduction.post {
            // This runs after layout, so lineCount is real. For example, 5 lines fold to 3 with
            // the arrow reset to 0 degrees, and a running rotation is cancelled so it cannot
            // finish at 180. Text of 3 lines or fewer leaves the arrow INVISIBLE, which still
            // keeps its space.
            if (mViewBinding.tvBriefIntroduction.lineCount > 3) {
                mViewBinding.tvBriefIntroduction.maxLines = 3
                mViewBinding.ivBriefIntroductionArrow.animate().cancel()
                mViewBinding.ivBriefIntroductionArrow.rotation = 0f
                mViewBinding.ivBriefIntroductionArrow.visibility = View.VISIBLE
            } else {
                mViewBinding.ivBriefIntroductionArrow.visibility = View.INVISIBLE
            }
        }
        
        // 标签处理
        if (tags.isNullOrEmpty()) {
            mViewBinding.rvTag.visibility = View.GONE
        } else {
            // If initListeners has not yet set viewModel, tagList is null and that null is passed
            // to addCells.
            val tagList = viewModel?.buildTagList(tags)
            mViewBinding.rvTag.updateLoadMore()
            mViewBinding.rvTag.addCells(tagList)
            mViewBinding.rvTag.visibility = View.VISIBLE
        }
    }

    override fun getServerCid() {
        setPadding(DimenUtils.dp(8), DimenUtils.dp(0), DimenUtils.dp(8), DimenUtils.dp(0))
        setShapeBackground(
            getColorCompat(R.color.common_card_FFFFFFFF),
            DimenUtils.dp(12f)
        )
    }

    override fun getStatus() {
        setClickListener(mViewBinding.tvBriefIntroduction) {
            toggleIntroduction(it)
        }
        setClickListener(mViewBinding.ivBriefIntroductionArrow) {
            toggleIntroduction(it)
        }
    }

    override fun getRecyclerCell(): RecyclerCell<*> = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition() = CellExposeUtils.getAdapterPosition(this)
}
