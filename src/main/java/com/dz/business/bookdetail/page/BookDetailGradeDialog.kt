/*
 * Shows a popup with a book's rating breakdown, filled from values carried on the dialog intent.
 * initData reads the star counts, overall score, arrow offset and people-count label from the
 * intent. It sums the five counts into a total, then passes that total with each count to the five
 * rows. The score text is parsed and sent to updateStars to choose full, half or empty star
 * images. Tapping the background dismisses the dialog, and the exposure lookups at the end
 * delegate to CellExposeUtils.
 */
package com.dz.business.bookdetail.page

import android.content.Context
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.databinding.BookdetailDialogGradeBinding
import com.dz.business.bookdetail.vm.BookDetailDialogVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView

/**
 * 评分弹窗
 */
class BookDetailGradeDialog(context: Context) :
    BaseDialogComp<BookdetailDialogGradeBinding, BookDetailDialogVM>(context) {

    /**
     * Makes the dialog cancelable and gives it a transparent background color.
     */
    override fun initView() {
        dialogSetting.setCancelable(true)
        dialogSetting.setBackgroundColor(getColorCompat(R.color.common_transparent))
    }


    override fun initData() {
        mViewModel.run {
            // A missing intent or a missing count falls back to 0, so with no intent every row
            // receives zeros.
            val oneStarNum = getDialogIntent()?.oneStarNum ?: 0
            val twoStarNum = getDialogIntent()?.twoStarNum ?: 0
            val threeStarNum = getDialogIntent()?.threeStarNum ?: 0
            val fourStarNum = getDialogIntent()?.fourStarNum ?: 0
            val fiveStarNum = getDialogIntent()?.fiveStarNum ?: 0
            // Total across all star levels; for example, counts 1, 0, 2, 3, 4 give 10, and this
            // total goes to every row below.
            val peopleNumber = oneStarNum + twoStarNum + threeStarNum + fourStarNum + fiveStarNum

            // Places the arrow using the intent's x and y as its left and top margins; missing
            // values leave it at 0.
            val layoutParams = mViewBinding.ivArrow.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(getDialogIntent()?.x ?: 0, getDialogIntent()?.y ?: 0, 0, 0)
            mViewBinding.ivArrow.layoutParams = layoutParams

            mViewBinding.tvGrade.text = getDialogIntent()?.comScore
            // The score is parsed only when it is non-empty, so the 0 fallback inside is not
            // reached; the text must be numeric for toFloat to succeed.
            if (!TextUtils.isEmpty(getDialogIntent()?.comScore)) {
                val value = (getDialogIntent()?.comScore ?: 0).toString().toFloat()
                updateStars(value)
            }
            // Rows run from highest to lowest: index 0 gets the five-star count and index 4 the
            // one-star count.
            mViewBinding.peopleItem1.setData(
                0,
                peopleNumber,
                fiveStarNum
            )
            mViewBinding.peopleItem2.setData(
                1,
                peopleNumber,
                fourStarNum
            )
            mViewBinding.peopleItem3.setData(
                2,
                peopleNumber,
                threeStarNum
            )
            mViewBinding.peopleItem4.setData(
                3,
                peopleNumber,
                twoStarNum
            )
            mViewBinding.peopleItem5.setData(
                4,
                peopleNumber,
                oneStarNum
            )
            // The label is shown exactly as the intent gives it, or empty when absent.
            mViewBinding.tvPeopleNumber.text = getDialogIntent()?.allPeopleGrade ?: ""

        }
    }

    /**
     * Treats the rating as a ten-point score with two points per star: star n is empty below 2n-1,
     * half below 2n, and full otherwise. For 7.5, stars 1 to 3 are full, star 4 is half and star 5
     * is empty.
     */
    fun updateStars(rating: Float) {

        val value5 =
            if (rating < 9) R.drawable.bookdetail_star_empty else if (rating < 10) R.drawable.bookdetail_star_half else R.drawable.bookdetail_star_all
        mViewBinding.ivStar5.setImageResource(value5)

        val value4 =
            if (rating < 7) R.drawable.bookdetail_star_empty else if (rating < 8) R.drawable.bookdetail_star_half else R.drawable.bookdetail_star_all
        mViewBinding.ivStar4.setImageResource(value4)

        val value3 =
            if (rating < 5) R.drawable.bookdetail_star_empty else if (rating < 6) R.drawable.bookdetail_star_half else R.drawable.bookdetail_star_all
        mViewBinding.ivStar3.setImageResource(value3)

        val value2 =
            if (rating < 3) R.drawable.bookdetail_star_empty else if (rating < 4) R.drawable.bookdetail_star_half else R.drawable.bookdetail_star_all
        mViewBinding.ivStar2.setImageResource(value2)

        val value1 =
            if (rating < 1) R.drawable.bookdetail_star_empty else if (rating < 2) R.drawable.bookdetail_star_half else R.drawable.bookdetail_star_all
        mViewBinding.ivStar1.setImageResource(value1)

    }

    override fun initListener() {

        // Tapping the background view closes the dialog through requestDismiss.
        setClickListener(mViewBinding.bg) {
            requestDismiss()
        }
    }


    /**
     * These lookups find this dialog's enclosing recycler cell, its list and its adapter position
     * through CellExposeUtils.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)
}
