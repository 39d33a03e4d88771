/*
 * Shows a book's rating card with the combined score, a caption for the number of raters, a people
 * count with its unit, and a hint icon. setData keeps the BookScoreVo, writes defaults into its
 * empty fields and shows the icon unless isShowDetail is 0. Tapping the icon, wired in getStatus,
 * builds the grade dialog from the stored scoreVo. The dialog is placed just under the icon in
 * screen coordinates, then started, and a tracking label is recorded.
 */
package com.dz.business.bookdetail.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.data.BookScoreVo
import com.dz.business.bookdetail.databinding.BookdetailGradeBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.applyTrackParams

class BookDetailGradeComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<BookdetailGradeBinding, Any>(context, attrs, defStyleAttr) {
    /**
     * setData stores this and showDialog reads it later. If it is still null, the dialog gets a
     * null comScore, zero for every star count and an empty caption.
     */
    private var scoreVo: BookScoreVo? = null

    private fun getGradeDialogX(): Int {
        // getLocationOnScreen fills the array with the icon's top-left x and y in screen pixels,
        // so the dialog's left edge lines up with the icon.
        val position = IntArray(2)
        mViewBinding.ivPrompting.getLocationOnScreen(position)
        return position[0]
    }

    // 评分弹窗位于提示图标下方
    private fun getGradeDialogY(): Int {
        val position = IntArray(2)
        mViewBinding.ivPrompting.getLocationOnScreen(position)
        // For example, an icon at y=500 with a height of 48 places the dialog at 500 + 48 + 4dp.
        return position[1] + mViewBinding.ivPrompting.height + DimenUtils.dp(4)
    }

    private fun showDialog() {
        BookDetailMR.getInstance().bookDetailGradeDialog()
            .apply {
                x = getGradeDialogX()
                y = getGradeDialogY()
                comScore = scoreVo?.comScore
                oneStarNum = scoreVo?.oneStarNum ?: 0
                twoStarNum = scoreVo?.twoStarNum ?: 0
                threeStarNum = scoreVo?.threeStarNum ?: 0
                fourStarNum = scoreVo?.fourStarNum ?: 0
                fiveStarNum = scoreVo?.fiveStarNum ?: 0
                allPeopleGrade = scoreVo?.commentTips ?: ""
            }
            .start()
    }

    override fun getRecyclerCell(): RecyclerCell<*> = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition() = CellExposeUtils.getAdapterPosition(this)

    override fun getServerCid() {

    }

    override fun initListeners() {
        setPadding(0, DimenUtils.dp(20), 0, DimenUtils.dp(20))
        setShapeBackground(getColorCompat(R.color.common_card_FFFFFFFF), DimenUtils.dp(12f))
    }

    fun setData(scoreVo: BookScoreVo?, peopleNumber: String?, peopleUnit: String?) {
        this.scoreVo = scoreVo
        scoreVo?.let {
            // An empty score is written back into the shared object as "0", so showDialog later
            // shows the same default.
            if (TextUtils.isEmpty(it.comScore)) {
                it.comScore = "0"
            }
        }
        mViewBinding.tvGradeNumber.text = scoreVo?.comScore
        // Only the value 0 hides the icon. A null scoreVo compares as not equal to 0, so the icon
        // stays visible.
        if (scoreVo?.isShowDetail == 0) {
            mViewBinding.ivPrompting.visibility = View.GONE
        } else {
            mViewBinding.ivPrompting.visibility = View.VISIBLE
        }
        scoreVo?.let {
            if (TextUtils.isEmpty(it.commentTips)) {
                it.commentTips = "0人评分"
            }
        }
        mViewBinding.tvGradePeople.text = scoreVo?.commentTips ?: "0人评分"
        if (!TextUtils.isEmpty(peopleNumber)) {
            mViewBinding.tvPeopleNumber.text = peopleNumber.toString()
        } else{
            mViewBinding.tvPeopleNumber.text = "0"
        }
        // peopleUnit is set as given, so a null value leaves the unit text empty.
        mViewBinding.tvPeopleUnit.text = peopleUnit
    }

    override fun getStatus() {
        setClickListener(mViewBinding.ivPrompting) {
            showDialog()
            it.applyTrackParams(element_content = "点开评分", app_sub_module_name = "点开评分",)
            }
    }

}
